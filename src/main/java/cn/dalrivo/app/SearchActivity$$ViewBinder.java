package cn.dalrivo.app;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dalrivo.R;
import cn.dalrivo.view.EmptyViewLayout;
import cn.dalrivo.view.MoreListView;

/**
 * ButterKnife binder for SearchActivity: after the BaseActivity binder, it finds each required
 * view by id, stores the fields, and wires the clear, cancel and search_layout views to their
 * methods through DebouncingOnClickListener, which drops repeated clicks arriving in quick
 * succession. unbind nulls only the stored fields.
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.search_edit, "field 'mETSearch'");
    target.mETSearch = finder.castView(view, R.id.search_edit, "field 'mETSearch'");
    view = finder.findRequiredView(source, R.id.search_lv, "field 'mLVSearch'");
    target.mLVSearch = finder.castView(view, R.id.search_lv, "field 'mLVSearch'");
    view = finder.findRequiredView(source, R.id.list_empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.list_empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.clear, "field 'mClearInputView' and method 'clear'");
    // Declared as a plain View, so it is assigned without castView; the same view also gets the
    // click handler for clear().
    target.mClearInputView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.clear();
      }
    });
    view = finder.findRequiredView(source, R.id.search_history_list, "field 'mLVHistory'");
    target.mLVHistory = finder.castView(view, R.id.search_history_list, "field 'mLVHistory'");
    // cancel and search_layout are bound only to methods and have no field, so unbind has nothing
    // to clear for them.
    view = finder.findRequiredView(source, R.id.cancel, "method 'cancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.cancel();
      }
    });
    view = finder.findRequiredView(source, R.id.search_layout, "method 'view'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.view();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mETSearch = null;
    target.mLVSearch = null;
    target.mEmptyView = null;
    target.mClearInputView = null;
    target.mLVHistory = null;
  }
}
