/*
 * Hosts a TabLayout and shows one fragment per tab inside contentLayout by driving
 * TabFragmentPagerAdapter directly, with no pager view. Selecting a tab runs instantiateItem,
 * setPrimaryItem and finishUpdate on the adapter, then tells the BaseFragment it is ready and
 * starts page tracking; unselecting a tab ends the tracking. The title bar is shown or hidden by
 * the selected tab's tag. Back presses and activity results are passed to the selected tab's
 * fragment. After start-up, the activity fetches news categories if none are stored and checks for
 * upgrades.
 */
package cn.dalrivo.app;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.Bind;

import cn.dalrivo.R;
import cn.dalrivo.api.ApiCallback;
import cn.dalrivo.api.NewsApi;
import cn.dalrivo.app.tab.TabConfig;
import cn.dalrivo.model.ListCategory;
import cn.dalrivo.settings.AppPrefs;
import cn.dalrivo.upgrade.UpgradeManager;
import cn.dalrivo.view.TabController;
import cn.dalrivo.widget.adaption.TabFragmentPagerAdapter;

/**
 * @Package cn.dalrivo.app
 */
public class MainActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    @Bind(R.id.layout_tab)
    TabLayout mTabLayout;
    @Bind(R.id.contentLayout)
    RelativeLayout mContainer;

    private TabFragmentPagerAdapter tabAdapter;
    /**
     * Created with the activity on the main thread, so its posts run on the main looper.
     */
    private Handler handler = new Handler();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main;
    }

    private void initTabs() {
        super.hideTitleBar();

        tabAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), this);
        int count = TabConfig.getTabCount();
        // Creates one custom TabController view per TabConfig entry; only index 0 starts in the
        // selected state.
        for (int i = 0; i < count; i++) {
            TabConfig.TabBuilder tabItem = TabConfig.getTab(i);
            TabController tabController = new TabController(this);
            tabController.setTabItem(tabItem);
            tabController.updateState(i == 0);
            TabLayout.Tab tab = mTabLayout.newTab().setCustomView(tabController);
            mTabLayout.addTab(tab);
        }

        // 初始化
        Fragment fragment = (Fragment) tabAdapter.instantiateItem(mContainer, 0);
        // This is the call sequence a PagerAdapter uses to show a page, with mContainer as the
        // container, so the first tab's fragment is placed and made primary.
        tabAdapter.setPrimaryItem(mContainer, 0, fragment);
        tabAdapter.finishUpdate(mContainer);
        // If the fragment is not a BaseFragment, the cast throws and the exception is ignored, so
        // that fragment simply gets no ready or tracking calls.
        try {
            ((BaseFragment) fragment).onFragmentReady();
            ((BaseFragment) fragment).trackPageStart(true);
        } catch (Exception e) {
        }

        TabLayout.Tab tab = mTabLayout.getTabAt(0);
        tab.select();
        // Registered after the initial setup, so the first fragment is set up here and not through
        // onTabSelected().
        mTabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();

        Fragment fragment = (Fragment) tabAdapter.instantiateItem(mContainer, position);
        tabAdapter.setPrimaryItem(mContainer, position, fragment);
        tabAdapter.finishUpdate(mContainer);

        // Each step has its own try block, so a failure in one step, such as a custom view that is
        // not a TabController, does not skip the others.
        try {
            ((TabController) tab.getCustomView()).updateState(true);
        } catch (Exception e) {
        }
        try {
            ((BaseFragment) fragment).onFragmentReady();
        } catch (Exception e) {
        }
        try {
            ((BaseFragment) fragment).trackPageStart(true);
        } catch (Exception e) {
        }
        // The TabConfig entry at the same position as the tab decides the title bar state.
        handleTabChange(TabConfig.getTab(position));
    }

    private void handleTabChange(TabConfig.TabBuilder tabItem) {
        // A tag not listed here leaves the title bar as it was.
        switch (tabItem.tag) {
            case "tag_nearby":
            case "tab_hot":
                super.hideTitleBar();
                break;
            case "tag_topic":
                // Tabs that show the title bar set its text from string resources before showing
                // it.
                super.setTitle(getString(R.string.tab_item_topic));
                super.showTitleBar();
                break;
            case "tab_me":
                super.setTitle(getString(R.string.tab_item_me));
                super.showTitleBar();
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        try {
            ((TabController) tab.getCustomView()).updateState(false);
        } catch (Exception e) {
        }

        // The fragment is looked up again through getItem by position; trackPageEnd here pairs
        // with the trackPageStart call made in onTabSelected.
        int position = tab.getPosition();
        Fragment fragment = tabAdapter.getItem(position);
        try {
            ((BaseFragment) fragment).trackPageEnd(true);
        } catch (Exception e) {
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    protected boolean isAnalyticsEnabled() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult " + resultCode + ", " + requestCode);
        // super runs first, then the result is forwarded to the selected tab's fragment. Any error
        // in the lookup or call is only printed.
        super.onActivityResult(requestCode, resultCode, data);

        try {
            BaseFragment fragment = (BaseFragment) tabAdapter
                    .getItem(mTabLayout.getSelectedTabPosition());
            fragment.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            final BaseFragment fragment = (BaseFragment) tabAdapter
                    .getItem(mTabLayout.getSelectedTabPosition());
            // 如果fragment有消化back键，则直接返回。
            if (fragment.isBackHandled()) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the fragment does not consume back or the lookup failed. The task moves to
        // the background instead of finishing the activity.
        moveTaskToBack(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabs();

        // View.post runs once the decor view is attached, and the nested handler.post queues the
        // work again, so the network and upgrade calls start after initTabs and the first setup
        // messages.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        String category = AppPrefs.getInstance().getCategory();
                        // Categories are fetched only when none are stored. A failed fetch is
                        // ignored, and since nothing is saved, the fetch runs again on the next
                        // onCreate.
                        if(TextUtils.isEmpty(category)) {
                            NewsApi.fetchCategories(new ApiCallback<ListCategory>(false) {
                                @Override
                                public void onSuccess(ListCategory listCategory) {
                                    // 拉取到的新闻类目与本地不同时覆盖保存
                                    String fetchedCategory = listCategory.getCategory();
                                    if(!fetchedCategory.equals(AppPrefs.getInstance().getCategory())) {
                                        AppPrefs.getInstance().setCategory(fetchedCategory);
                                    }
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage) {

                                }
                            });
                        }

                        // The upgrade check runs on every onCreate, whatever happens with the
                        // categories.
                        UpgradeManager.getInstance().checkUpgrade(MainActivity.this, false);
                    }
                });
            }
        });
    }
}
