/*
 * Nearby tab with two fixed pages, a map and a latest-news list. Swiping is turned off, so the
 * pages switch only through the tab strip. A search icon opens SearchActivity for a result, and
 * that result is forwarded to the fragment of the selected tab.
 */
package cn.dalrivo.app.tab;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;

import cn.dalrivo.R;
import cn.dalrivo.app.BaseFragment;
import cn.dalrivo.app.ListNewsFragment;
import cn.dalrivo.app.NearbyMapFragment;
import cn.dalrivo.app.SearchActivity;
import cn.dalrivo.common.view.IViewPager;
import cn.dalrivo.widget.adaption.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class NearbyFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    @Bind(R.id.nearby_search)
    ImageView search;

    @Bind(R.id.nearby_viewpager)
    IViewPager mViewPager;

    @Bind(R.id.nearby_tab)
    TabLayout mTabLayout;

    private List<TabInfo> tabs;

    private void setupTabs() {
        tabs = new ArrayList<>();

        TabInfo mapTab = new TabInfo();
        mapTab.title = getString(R.string.nearby_map);
        mapTab.fragment = new NearbyMapFragment();

        ListNewsFragment latestFragment = new ListNewsFragment();
        Bundle params = new Bundle();
        // The list fragment reads param_type from its arguments; this tab passes 1.
        params.putInt("param_type", 1);
        latestFragment.setArguments(params);
        TabInfo latestTab = new TabInfo();
        latestTab.title = getString(R.string.nearby_latest);
        latestTab.fragment = latestFragment;

        tabs.add(mapTab);
        tabs.add(latestTab);

        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), tabs);
        // With scrolling off, only setCurrentItem in onTabSelected changes the page.
        mViewPager.setScrollble(false);
        mViewPager.setAdapter(adapter);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setOnTabSelectedListener(this);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The result returns to this fragment's onActivityResult with requestCode 100.
                startActivityForResult(intent, 100);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_nearby;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        mViewPager.setCurrentItem(position);
        try {
            tabs.get(position).fragment.onFragmentReady();
        } catch (Exception e) {
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult " + resultCode + ", " + requestCode);
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Passes the result on to the selected tab's fragment. If no tab is selected, the
            // position is -1, and the resulting exception is caught and printed.
            tabs.get(mTabLayout.getSelectedTabPosition()).fragment.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Tabs and the adapter are rebuilt each time the view is created.
        setupTabs();
        return view;
    }

}
