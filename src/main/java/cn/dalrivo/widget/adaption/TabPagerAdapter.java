/*
 * Pages through a caller-supplied list of TabInfo, each carrying a ready fragment and a title.
 * FragmentStatePagerAdapter would remove fragments that leave the page window; here destroyItem
 * only hides them. instantiateItem shows the fragment again after the base class has looked it up
 * or added it.
 */
package cn.dalrivo.widget.adaption;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import cn.dalrivo.app.tab.TabInfo;

import java.util.List;

public class TabPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    private List<TabInfo> tabs;

    public TabPagerAdapter(FragmentManager fm, List<TabInfo> tabs) {
        super(fm);
        this.fragmentManager = fm;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return tabs != null ? tabs.get(position).fragment : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return instantiateFragment(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base destroyItem is not called, so the fragment stays added to the manager with its
        // views, just hidden.
        fragmentManager.beginTransaction().hide(tabs.get(position).fragment).commit();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    public Fragment instantiateFragment(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragmentManager.beginTransaction().show(fragment).commit();
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }
}
