/*
 * Finds img_view in the fragment's view and assigns it to imgView, failing if the view is absent,
 * and clears the field on unbind.
 */
package cn.dalrivo.app;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.dalrivo.R;

public class EmptyFragment$$ViewBinder<T extends EmptyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_view, "field 'imgView'");
    target.imgView = finder.castView(view, R.id.img_view, "field 'imgView'");
  }

  @Override public void unbind(T target) {
    target.imgView = null;
  }
}
