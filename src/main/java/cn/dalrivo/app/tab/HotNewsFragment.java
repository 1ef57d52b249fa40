/*
 * Shows news categories as tabs over a pager, with one ListNewsFragment per category. On view
 * creation it builds tabs from the category string kept in AppPrefs. It then asks the server for
 * categories, but only when nothing is stored. The reply is saved and rebuilds the tabs when it
 * differs or when no tabs exist. A tab's fragment gets onFragmentReady when it is the first tab
 * after a build, or when it is selected.
 */
package cn.dalrivo.app.tab;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.dalrivo.R;
import cn.dalrivo.api.ApiCallback;
import cn.dalrivo.api.NewsApi;
import cn.dalrivo.app.BaseFragment;
import cn.dalrivo.app.ListNewsFragment;
import cn.dalrivo.model.ListCategory;
import cn.dalrivo.model.NewsCategory;
import cn.dalrivo.settings.AppPrefs;
import cn.dalrivo.widget.adaption.TabPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HotNewsFragment extends BaseFragment implements TabLayout.OnTabSelectedListener {

    @Bind(R.id.hotnews_tab)
    TabLayout mTabLayout;

    @Bind(R.id.hotnews_viewpager)
    ViewPager mViewPager;

    private List<TabInfo> tabs;

    /**
     * Replaces the tab list and the adapter; a null or empty category string gives zero tabs.
     */
    private void loadTabs(String category) {
        tabs = new ArrayList<>();
        // longest category name, first one wins on equal length
        String longestName = null;
        if (!TextUtils.isEmpty(category)) {
            for (NewsCategory item : ListCategory.getListCategory(category)) {
                ListNewsFragment fragment = new ListNewsFragment();
                Bundle params = new Bundle();
                // Each list fragment receives its NewsCategory under "param_category".
                params.putSerializable("param_category", item);
                fragment.setArguments(params);
                TabInfo info = new TabInfo();
                info.title = item.name;
                info.fragment = fragment;
                tabs.add(info);
                if (longestName == null) {
                    longestName = item.name;
                } else {
                    if (item.name.length() > longestName.length()) {
                        longestName = item.name;
                    }
                }
            }
        }
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager(), tabs);
        mViewPager.setAdapter(adapter);
        // For example, 5 tabs give a limit of 4, which keeps every page alive; above 6 tabs the
        // pager's own limit stays in place.
        if (tabs.size() <= 6) {
            mViewPager.setOffscreenPageLimit(tabs.size() - 1);
        }
        // More than 4 tabs scroll horizontally; 4 or fewer share the strip's width.
        mTabLayout.setTabMode(tabs.size() > 4 ? TabLayout.MODE_SCROLLABLE
                : TabLayout.MODE_FIXED);
        mTabLayout.setupWithViewPager(mViewPager);
        // This listener is set after setupWithViewPager, and onTabSelected moves the pager itself.
        mTabLayout.setOnTabSelectedListener(this);
    }

    private void requestCategoriesIfEmpty() {
        String category = AppPrefs.getInstance().getCategory();
        // With a stored category, no request is made and the tabs built in onCreateView stay.
        if (TextUtils.isEmpty(category)) {
            showProgress();
            NewsApi.fetchCategories(categoryCallback);
        }
    }

    private void refreshTabs() {
        String category = AppPrefs.getInstance().getCategory();
        loadTabs(category);
        if (!tabs.isEmpty()) {
            // Only the first tab is notified here; other tabs are notified when selected.
            tabs.get(0).fragment.onFragmentReady();
        }
    }

    private ApiCallback<ListCategory> categoryCallback = new ApiCallback<ListCategory>() {

        @Override
        public void onSuccess(ListCategory response) {
            hideProgress();
            String category = response.getCategory();
            String old = AppPrefs.getInstance().getCategory();
            // Rebuilds when the server list changed, or when the stored list gave no tabs, as on a
            // first launch with empty preferences.
            if (!category.equals(old) || tabs.isEmpty()) {
                AppPrefs.getInstance().setCategory(category);
                loadTabs(category);
            }
            if (!tabs.isEmpty()) {
                tabs.get(0).fragment.onFragmentReady();
            }
        }

        @Override
        public void onFailure(String errno, String errmsg) {
            // On failure the tabs stay as built from the stored list, which may be none.
            hideProgress();
        }
    };

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_hotnews;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        mViewPager.setCurrentItem(position);
        // The tab position indexes tabs directly, because the adapter was built from the same list
        // in the same order.
        tabs.get(position).fragment.onFragmentReady();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Tabs are built from the stored list before any request, so saved categories appear
        // without waiting for the network.
        refreshTabs();
        requestCategoriesIfEmpty();
        return view;
    }

}
