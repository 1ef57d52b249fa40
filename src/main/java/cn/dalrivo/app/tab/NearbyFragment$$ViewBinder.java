/*
 * Binds the search icon, the pager and the tab strip of NearbyFragment into its fields by resource
 * id, and sets all three to null on unbind so the fragment holds no views afterwards.
 */
package cn.dalrivo.app.tab;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.dalrivo.R;
import cn.dalrivo.common.view.IViewPager;

public class NearbyFragment$$ViewBinder<T extends NearbyFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted text names the field in the error raised when the layout lacks this view; each of
    // the three lookups uses it the same way.
    view = finder.findRequiredView(source, R.id.nearby_search, "field 'search'");
    target.search = finder.castView(view, R.id.nearby_search, "field 'search'");
    view = finder.findRequiredView(source, R.id.nearby_viewpager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.nearby_viewpager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.nearby_tab, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.nearby_tab, "field 'mTabLayout'");
  }

  @Override public void unbind(T target) {
    target.search = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
