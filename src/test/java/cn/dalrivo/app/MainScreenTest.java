/*
 * Drives the launch flow and the main screen's four bottom tabs against a local news API server
 * seeded with two categories and three news items. Each test starts from resetApp() and a fresh
 * server in setUp, and tearDown stops that server. Helpers find a tab's fragment view, read which
 * drawable resource an ImageView was built from, select a tab and drain the main looper, filter
 * the server's request log by API path, and collect messages logged under the Analytics tag.
 * Together they check splash timing, tab state, page analytics, and when categories come from the
 * API or from the "category" preference.
 */
package cn.dalrivo.app;

import static cn.dalrivo.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalrivo.R;
import cn.dalrivo.app.tab.HotNewsFragment;
import cn.dalrivo.app.tab.MeFragment;
import cn.dalrivo.app.tab.NearbyFragment;
import cn.dalrivo.app.tab.TopicFragment;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.core.ImageLoader;

import newsapi.NewsApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Kept as its own constant because tests compare the saved "category" preference against this
     * exact text, so spacing and key order matter as much as content.
     */
    private static final String CATEGORIES = "[{\"id\":\"1\",\"name\":\"本地\"},{\"id\":\"2\",\"name\":\"体育\"}]";
    /**
     * Category 1 holds one item and category 2 holds two, so the hot-tab lists can be told apart
     * by title alone; all three items share one position.
     */
    private static final String DATA = "{\"categories\":" + CATEGORIES + ",\"news\":["
            + "{\"news_id\":\"11\",\"category_id\":\"1\",\"title\":\"本地一\",\"lat\":39.9,\"lng\":116.4},"
            + "{\"news_id\":\"21\",\"category_id\":\"2\",\"title\":\"体育一\",\"lat\":39.9,\"lng\":116.4},"
            + "{\"news_id\":\"22\",\"category_id\":\"2\",\"title\":\"体育二\",\"lat\":39.9,\"lng\":116.4}],"
            + "\"upgrade\":{\"version\":\"1.0.0\"}}";

    private NewsApiServer server;
    /**
     * The same preference file the app uses; read directly so tests can seed or inspect the "open"
     * flag and the saved categories.
     */
    private final SharedPreferences prefs =
            RuntimeEnvironment.getApplication().getSharedPreferences("app_prfs", Context.MODE_PRIVATE);

    @Before
    public void setUp() throws Exception {
        resetApp();
        server = startServer(dataFile(DATA));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the root view of the first top-level fragment of the given class, or null when none
     * is attached, so callers can assert on that tab page's visibility.
     */
    private static View page(MainActivity main, Class<?> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /**
     * Reads the resource id Robolectric's shadow records for the drawable now set on the
     * ImageView; icon checks use it to tell selected from unselected artwork.
     */
    private static int drawableRes(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Idling the main looper after selecting runs any queued main-thread work, so fragment
     * switches and title changes are in place before callers assert.
     */
    private static void select(TabLayout tabs, int position) {
        tabs.getTabAt(position).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches "/api/<path>?" including the question mark, so a path counts only exact endpoint
     * hits and not longer paths that merely share its prefix.
     */
    private List<String> requested(String path) {
        List<String> found = new ArrayList<>();
        for (String request : server.requests()) {
            if (request.startsWith("/api/" + path + "?")) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * Messages are returned in log order, which the tab test relies on to check end-before-start.
     */
    private static List<String> analytics() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void splashShowsWelcomeAfterTwoSecondsAndTapOpensMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The first Analytics entry must be the channel init logged during application start,
        // before any activity exists; the map SDK context and image loader must also already be
        // set up.
        assertEquals("init channel=10000", ShadowLog.getLogsForTag("Analytics").get(0).msg);
        assertSame(app, SDKInitializer.getContext());
        assertTrue(ImageLoader.getInstance().isInited());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        View welcome = splash.findViewById(R.id.img_welcome);
        assertFalse(welcome.isShown());
        // idleFor takes a span relative to now, so the target is computed from the uptime captured
        // before setup: start + 1999 minus the current uptime leaves the clock 1 ms short of two
        // seconds; the next 1 ms idle crosses that boundary and the welcome image must then show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + 1999 - SystemClock.uptimeMillis()));
        assertFalse(welcome.isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(welcome.isShown());

        welcome.performClick();
        // The default true makes a missing key fail, so the tap must actually write false before
        // MainActivity is started and the splash finishes.
        assertFalse(prefs.getBoolean("open", true));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsShowTheirFragmentMarkTheTabSetTheTitleBarAndTrackPages() throws Exception {
        MainActivity main = launch();
        TabLayout tabs = main.findViewById(R.id.layout_tab);
        TextView title = main.findViewById(R.id.middle_text);
        String[] names = {"问附近", "瞧热点", "找话题", "我的"};
        int[][] icons = {{R.drawable.wenfujin2, R.drawable.qiaoredian2, R.drawable.zhaohuati2, R.drawable.wode2},
                {R.drawable.wenfujin1, R.drawable.qiaoredian1, R.drawable.zhaohuati1, R.drawable.wode1}};
        Class<?>[] pages = {NearbyFragment.class, HotNewsFragment.class, TopicFragment.class, MeFragment.class};
        assertEquals(4, tabs.getTabCount());

        int previous = 0;
        // The path 0, 2, 1, 3, 0 visits every tab, moves both ways and returns to the first; on
        // each change the log is cleared so analytics holds exactly the previous page's end
        // followed by the new page's start.
        for (int position : new int[] {0, 2, 1, 3, 0}) {
            if (position != previous) {
                ShadowLog.clear();
                select(tabs, position);
                assertEquals(Arrays.asList("onPageEnd " + pages[previous].getSimpleName(),
                        "onPageStart " + pages[position].getSimpleName()), analytics());
            }
            // Every tab is rechecked after each move: only the selected one uses the red text
            // colour and the second icon row, all others grey and the first row.
            for (int i = 0; i < 4; i++) {
                View tab = tabs.getTabAt(i).getCustomView();
                TextView name = tab.findViewById(R.id.tab_name);
                assertEquals(names[i], name.getText().toString());
                assertEquals(Color.parseColor(i == position ? "#FF4242" : "#919191"), name.getCurrentTextColor());
                assertEquals(icons[i == position ? 1 : 0][i], drawableRes(tab, R.id.tab_icon));
            }
            View shown = page(main, pages[position]);
            assertTrue(shown.isShown());
            if (position != previous) {
                assertEquals(View.GONE, page(main, pages[previous]).getVisibility());
            }
            // Only positions 2 and 3 show the title bar, titled with their tab name, and each of
            // those pages shows its own header image.
            assertEquals(position >= 2, title.isShown());
            if (position >= 2) {
                assertEquals(names[position], title.getText().toString());
                assertEquals(position == 2 ? R.drawable.img_topic : R.drawable.img_me,
                        drawableRes(shown, R.id.img_view));
            }
            previous = position;
        }

        // Back on the main screen must move the task to the background rather than finish the
        // activity.
        main.onBackPressed();
        assertTrue(shadowOf(main).isTaskMovedToBack());
        assertFalse(main.isFinishing());
    }

    @Test
    public void startupWithoutCategoriesFetchesAndSavesThemThenChecksUpgrade() throws Exception {
        launch();
        // The category fetch completes after launch, so the preference is awaited before its text
        // is compared; the upgrade request is awaited separately and exactly one category request
        // is allowed.
        waitFor(() -> prefs.contains("category"));
        assertEquals(CATEGORIES, prefs.getString("category", null));
        waitFor(() -> requested("sys/appupdate").size() == 1);
        assertEquals(1, requested("news/get/category").size());
    }

    @Test
    public void savedCategoriesSkipTheFetchAndGiveHotSubTabsWithTheirLists() throws Exception {
        // Saved categories in reversed order with different names: the sub-tabs must follow this
        // saved list, and no category request may be made.
        prefs.edit().putString("category", "[{\"id\":\"2\",\"name\":\"体育新闻\"},{\"id\":\"1\",\"name\":\"本地新闻\"}]").commit();
        MainActivity main = launch();
        // Waiting for the upgrade request gives startup time to finish, so the final check that no
        // category request happened is meaningful.
        waitFor(() -> requested("sys/appupdate").size() == 1);
        select(main.findViewById(R.id.layout_tab), 1);
        View hot = page(main, HotNewsFragment.class);
        TabLayout sub = hot.findViewById(R.id.hotnews_tab);
        assertEquals(Arrays.asList("体育新闻", "本地新闻"), shownTexts(sub));
        // The first sub-tab is category 2, so only its two items appear; switching to category 1
        // must replace them with that category's single item.
        waitFor(() -> shownTexts(hot).containsAll(Arrays.asList("体育一", "体育二")));
        assertFalse(shownTexts(hot).contains("本地一"));
        select(sub, 1);
        waitFor(() -> shownTexts(hot).contains("本地一"));
        assertFalse(shownTexts(hot).contains("体育一"));
        assertTrue(requested("news/get/category").isEmpty());
    }

    @Test
    public void hotTabFetchesCategoriesWhenNoneAreSaved() throws Exception {
        // A second server is started and stopped before launch, then news.api.url is set to the
        // setUp server's base URL; selecting the hot tab must fetch categories once, save them
        // verbatim and build sub-tabs in server order.
        startServer(dataFile(DATA)).stop();
        MainActivity main = launch();
        System.setProperty("news.api.url", server.baseUrl());
        select(main.findViewById(R.id.layout_tab), 1);
        View hot = page(main, HotNewsFragment.class);
        waitFor(() -> shownTexts(hot).contains("本地一"));
        assertEquals(Arrays.asList("本地", "体育"), shownTexts(hot.findViewById(R.id.hotnews_tab)));
        assertEquals(CATEGORIES, prefs.getString("category", null));
        assertEquals(1, requested("news/get/category").size());

        // Second launch: the server now has no categories and the saved list is removed, so
        // selecting the hot tab fetches again, saves the empty array and leaves zero sub-tabs.
        main = launch();
        server.stop();
        server = startServer(dataFile("{\"categories\":[],\"news\":[]}"));
        prefs.edit().remove("category").commit();
        select(main.findViewById(R.id.layout_tab), 1);
        waitFor(() -> "[]".equals(prefs.getString("category", null)));
        assertEquals(0, ((TabLayout) page(main, HotNewsFragment.class).findViewById(R.id.hotnews_tab)).getTabCount());
    }
}
