/*
 * Binds ListNewsFragment's three views by id from the given source: the pull-to-refresh frame, the
 * load-more list and the empty view. findRequiredView fails when an id is missing and castView
 * checks the type. unbind nulls the same three fields, so the fragment keeps no views after
 * teardown.
 */
package cn.dalrivo.app;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalrivo.R;

public class ListNewsFragment$$ViewBinder<T extends ListNewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.message_list_ptr, "field 'ptrLayout'");
    target.ptrLayout = finder.castView(view, R.id.message_list_ptr, "field 'ptrLayout'");
    view = finder.findRequiredView(source, R.id.list_message, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list_message, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.empty_view, "field 'mEmptyView'");
  }

  @Override public void unbind(T target) {
    target.ptrLayout = null;
    target.mListView = null;
    target.mEmptyView = null;
  }
}
