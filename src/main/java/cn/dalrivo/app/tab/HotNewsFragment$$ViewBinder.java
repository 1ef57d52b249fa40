/*
 * Binds the tab strip and the pager of HotNewsFragment into its fields by resource id, and clears
 * both fields on unbind so the fragment stops holding those views.
 */
package cn.dalrivo.app.tab;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import cn.dalrivo.R;

public class HotNewsFragment$$ViewBinder<T extends HotNewsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the layout lacks this view.
    view = finder.findRequiredView(source, R.id.hotnews_tab, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.hotnews_tab, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.hotnews_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.hotnews_viewpager, "field 'mViewPager'");
  }

  @Override public void unbind(T target) {
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
