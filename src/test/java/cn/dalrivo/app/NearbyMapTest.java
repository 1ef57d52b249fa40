/*
 * Checks the nearby tab: its map and latest-news sub-tabs, markers for the location fix and nearby
 * news, reloads on zoom or wide pans, and that location updates stop reaching AppPrefs after the
 * activity is destroyed. start() sets a stubbed location through a system property, starts a
 * server with three items, resets and launches the app, then waits for three map overlays and no
 * in-flight API request; stop() clears the server and properties after each test. Helpers count
 * in-flight requests by reflection, count logged requests by path, list marker positions, and
 * synthesize touches and camera moves.
 */
package cn.dalrivo.app;

import static cn.dalrivo.AppStart.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import cn.dalrivo.R;
import cn.dalrivo.common.net.VolleyManager;
import cn.dalrivo.model.BaseNews;
import cn.dalrivo.settings.AppPrefs;

import com.android.volley.RequestQueue;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import androidx.test.platform.app.InstrumentationRegistry;

import newsapi.NewsApiServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class NearbyMapTest {
    /**
     * The fix used both as the stubbed position and as the origin for pan offsets.
     */
    static final double LAT = 31.2304, LNG = 121.4737;
    static NewsApiServer server;

    static String news(int id, double lat, double lng) {
        return "{\"news_id\":\"" + id + "\",\"title\":\"News " + id + "\",\"time\":\"06-01\",\"lat\":" + lat + ",\"lng\":" + lng + "}";
    }

    /** Starts the app at a fix in Shanghai with news 1 and 2 near it and news 3 near 31.3,121.55. */
    static MainActivity start() throws Exception {
        // The stub.location value is lat,lng,city,place; the city part is what AppPrefs is later
        // expected to hold.
        System.setProperty("stub.location", LAT + "," + LNG + ",上海,人民广场");
        server = startServer(dataFile("{\"categories\":[],\"news\":[" + news(1, 31.233, LNG) + ","
                + news(2, LAT, 121.47) + "," + news(3, 31.3, 121.55) + "]}"));
        resetApp();
        MainActivity main = launch();
        // Three overlays are the fix marker plus news 1 and news 2; news 3 at 31.3,121.55 is not
        // among the marked positions.
        waitFor(() -> map(main).getOverlays().size() == 3);
        netIdle();
        return main;
    }

    @After
    public void stop() {
        // server is static and shared with the helpers, so it is nulled after stopping to avoid a
        // second stop by a later test.
        if (server != null) {
            server.stop();
        }
        server = null;
        System.clearProperty("stub.location");
        System.clearProperty("stub.poi.data");
    }

    /** The API calls the app has queued and not yet had answered. */
    static int pending() {
        try {
            // Reads the private queue of the VolleyManager singleton and Volley's mCurrentRequests
            // set; any reflection failure becomes an AssertionError so a renamed field fails the
            // test instead of returning a count.
            Field queue = VolleyManager.class.getDeclaredField("queue");
            Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
            queue.setAccessible(true);
            current.setAccessible(true);
            return ((Set<?>) current.get(queue.get(VolleyManager.getInstance()))).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void netIdle() throws Exception {
        waitFor(() -> pending() == 0);
    }

    /**
     * Counts log entries starting with "/api/<path>?" so only exact endpoint hits are counted.
     */
    static long count(String path) {
        return server.requests().stream().filter(r -> r.startsWith("/api/" + path + "?")).count();
    }

    static BaiduMap map(Activity a) {
        return ((MapView) a.findViewById(R.id.bmapView)).getMap();
    }

    /**
     * Each overlay is treated as a Marker; positions become "lat,lng" strings sorted as text, so
     * comparisons ignore the order overlays were added.
     */
    static List<String> marks(List<Overlay> overlays) {
        return overlays.stream().map(o -> ((Marker) o).getPosition())
                .map(p -> p.latitude + "," + p.longitude).sorted().collect(Collectors.toList());
    }

    /**
     * Clicks the i-th view in the TabLayout's first child, the strip holding the tab views, as a
     * user tap would.
     */
    static void chooseTab(Activity a, int i) {
        TabLayout tabs = a.findViewById(R.id.nearby_tab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
    }

    static List<String> rows(Activity a) {
        return shownTexts(a.findViewById(R.id.list_message)).stream()
                .filter(t -> t.startsWith("News")).collect(Collectors.toList());
    }

    /**
     * One DOWN at time 0, five MOVE events 20 ms apart in equal steps, then UP at 120 ms; with x0
     * 300 and x1 10 the moves land at 242, 184, 126, 68 and 10.
     */
    static void touch(View v, float x0, float x1, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 5; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, x1, y, 0));
    }

    static void tap(BaiduMap map, Activity a, double lat, double lng) {
        // Using the map's own projection keeps the tap on the marker whatever the current zoom;
        // equal start and end x make it a tap, not a drag.
        Point p = map.getProjection().toScreenLocation(new LatLng(lat, lng));
        touch(a.findViewById(R.id.bmapView), p.x, p.x, p.y);
    }

    /** Centres the map dx, dy pixels (at zoom 15) from the fix. */
    static void pan(BaiduMap map, int dx, int dy) {
        // Web Mercator at zoom 15: the world is 256*2^15 = 8,388,608 px wide, the fix latitude
        // becomes a normalized y shifted by dy/scale and is turned back, and longitude moves by
        // dx*360/scale, about 0.00515 degrees for dx 120.
        double scale = 256 * Math.pow(2, 15);
        double y = 0.5 - Math.log(Math.tan(Math.PI / 4 + Math.toRadians(LAT) / 2)) / (2 * Math.PI) + dy / scale;
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(
                Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), LNG + dx * 360 / scale)));
    }

    @Test
    public void nearbyTabSwitchesByTabsOnlyAndListsNewsByPosition() throws Exception {
        MainActivity main = start();
        View pager = main.findViewById(R.id.nearby_viewpager);
        assertEquals(asList("地图", "最新"), shownTexts(main.findViewById(R.id.nearby_tab)));
        // A swipe from x 300 to 10 across the pager must leave it on page 0, so the sub-pages
        // change only through the tabs.
        touch(pager, 300, 10, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((android.support.v4.view.ViewPager) pager).getCurrentItem());
        chooseTab(main, 1);
        // Order 1, 2, 3 is also nearest-first from the fix, and the request must carry the fix
        // coordinates, page 1 and page size 30.
        waitFor(() -> rows(main).size() == 3);
        assertEquals(asList("News 1", "News 2", "News 3"), rows(main));
        assertTrue(server.requests().stream().anyMatch(r -> r.matches(
                "/api/news\\?.*&lat=31\\.2304&lng=121\\.4737&.*&pageno=1&pagesize=30&.*")));
    }

    @Test
    public void mapMarksFixAndNearbyNewsReloadsOnZoomOrWidePanAndStopsLocatingWhenDestroyed() throws Exception {
        MainActivity main = start();
        BaiduMap map = map(main);
        AppPrefs prefs = AppPrefs.getInstance();
        assertEquals(asList(LAT, LNG, "上海"), asList(prefs.getLat(), prefs.getLng(), prefs.getCity()));
        assertEquals(asList("31.2304,121.47", "31.2304,121.4737", "31.233,121.4737"), marks(map.getOverlays()));
        // Tapping the fix marker starts nothing; tapping news 1's marker starts the detail screen
        // carrying item "1".
        tap(map, main, LAT, LNG);
        assertNull(shadowOf(main).getNextStartedActivity());
        tap(map, main, 31.233, LNG);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", ((BaseNews) detail.getSerializableExtra("param_news_data")).newsId);

        // After zooming, one more nearby request and still three overlays; retaining the old list
        // against the new one leaves only the fix position, so the news markers were replaced.
        List<Overlay> kept = map.getOverlays();
        long n = count("news/nearby");
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
        netIdle();
        assertEquals(n + 1, count("news/nearby"));
        assertEquals(3, map.getOverlays().size());
        kept.retainAll(map.getOverlays());
        assertEquals(asList(LAT + "," + LNG), marks(kept));
        // Pans to 120,0 and then 120,120 px from the fix each add one nearby request, n+3 in all;
        // the last pan lies 80 px east and 90 px south of the previous centre and must leave
        // nothing pending.
        pan(map, 120, 0);
        netIdle();
        pan(map, 120, 120);
        netIdle();
        assertEquals(n + 3, count("news/nearby"));
        pan(map, 200, 210);
        assertEquals(0, pending());

        // Scans child fragments of every top-level tab for the map fragment; the last match is
        // kept.
        NearbyMapFragment fragment = null;
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                fragment = f instanceof NearbyMapFragment ? (NearbyMapFragment) f : fragment;
            }
        }
        Instrumentation host = InstrumentationRegistry.getInstrumentation();
        // After pause, stop and destroy, the stub moves and the fragment's location client is
        // started again; the saved latitude must stay at the original fix.
        host.callActivityOnPause(main);
        host.callActivityOnStop(main);
        host.callActivityOnDestroy(main);
        System.setProperty("stub.location", "31.3,121.55,上海,x");
        fragment.locationClient.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LAT, prefs.getLat(), 0);
    }
}
