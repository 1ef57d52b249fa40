/*
 * Feeds a ViewPager with one fragment per tab described by TabConfig. The constructor builds every
 * fragment up front from each tab's class name and arguments and keeps them in a list. getItem and
 * getCount just read that list.
 */
package cn.dalrivo.widget.adaption;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.dalrivo.app.tab.TabConfig;

import java.util.ArrayList;

public class TabFragmentPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private Context context;

    public TabFragmentPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        // context must be assigned first, since createFragments passes it to Fragment.instantiate.
        fragments = createFragments();
    }

    private ArrayList<Fragment> createFragments() {
        ArrayList<Fragment> tempFragments = new ArrayList<>();
        int count = TabConfig.getTabCount();
        for (int i = 0; i < count; i++) {
            TabConfig.TabBuilder tabBuilder = TabConfig.getTab(i);
            Fragment fragment = Fragment.instantiate(context, tabBuilder.fragmentClass.getName(), tabBuilder.arguments);
            tempFragments.add(fragment);
        }
        return tempFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls getItem only when its FragmentManager holds no fragment for
        // that position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
