/*
 * Extends BaseActivity's binder. bind runs the parent bindings first and then looks up the tab
 * layout and the content container by id. unbind clears the parent's fields first and then these
 * two.
 */
package cn.dalrivo.app;

import android.view.View;

import butterknife.ButterKnife;

import cn.dalrivo.R;

public class MainActivity$$ViewBinder<T extends MainActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.layout_tab, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.layout_tab, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.contentLayout, "field 'mContainer'");
    target.mContainer = finder.castView(view, R.id.contentLayout, "field 'mContainer'");
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    target.mTabLayout = null;
    target.mContainer = null;
  }
}
