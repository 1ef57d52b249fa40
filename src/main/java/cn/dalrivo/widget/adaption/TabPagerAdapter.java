package cn.dalrivo.widget.adaption;

import android.support.v4.app.Fragment;
import android.support.v4.app.m;
import android.support.v4.app.r;
import android.view.ViewGroup;

import cn.dalrivo.app.tab.TabInfo;

import java.util.List;

/**
 * Pages are backed by a list of TabInfo, each giving a fragment and a title.
 */
public class TabPagerAdapter extends r {
    private m fragmentManager;
    private List<TabInfo> tabs;

    public TabPagerAdapter(m fm, List<TabInfo> tabs) {
        super(fm);
        this.fragmentManager = fm;
        this.tabs = tabs;
    }

    @Override
    public Fragment a(int position) {
        // Returns null when no tab list was given.
        return tabs != null ? tabs.get(position).fragment : null;
    }

    @Override
    public Object a(ViewGroup container, int position) {
        return instantiateFragment(container, position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        // The passed object is not used. The fragment stored for that position is the one handed
        // to the manager.
        fragmentManager.a().b(tabs.get(position).fragment).a();
    }

    @Override
    public int b() {
        return tabs.size();
    }

    public Fragment instantiateFragment(ViewGroup container, int position) {
        // Calls the superclass method, then runs a further transaction on the returned fragment
        // with the same manager given to the superclass.
        Fragment fragment = (Fragment) super.a(container, position);
        fragmentManager.a().c(fragment).a();
        return fragment;
    }

    @Override
    public CharSequence c(int position) {
        return tabs.get(position).title;
    }
}
