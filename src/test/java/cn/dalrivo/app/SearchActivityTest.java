/*
 * Exercises the place search screen under Robolectric. openSearch writes three places to a data
 * file named by the stub.poi.data system property, taps the search icon and returns the intent
 * MainActivity started for a result. open builds a SearchActivity from that intent, enter types a
 * keyword and presses Enter, and stored reads the saved keywords back from AppPrefs. The tests
 * cover results limited to one city, search history, handing a chosen place back to MainActivity
 * so its map markers and news order change, and when LocationFragment counts its location as
 * changed.
 */
package cn.dalrivo.app;

import static cn.dalrivo.AppStart.*;
import static cn.dalrivo.app.NearbyMapTest.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import cn.dalrivo.R;
import cn.dalrivo.model.SearchHistoryList;
import cn.dalrivo.settings.AppPrefs;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @After
    public void tearDown() {
        new NearbyMapTest().stop();
    }

    /** The app started at its fix, with places of Shanghai and one of Beijing; the search icon tapped. */
    static Intent openSearch(MainActivity main) throws Exception {
        // The Beijing entry also matches 外滩, so the single Shanghai row expected later for that
        // keyword shows the results are limited to one city.
        System.setProperty("stub.poi.data", dataFile("[{\"name\":\"外滩广场\",\"address\":\"中山东一路\",\"city\":\"上海\",\"lat\":31.3,\"lng\":121.55},"
                + "{\"name\":\"人民公园\",\"address\":\"南京西路\",\"city\":\"上海\",\"lat\":31.23,\"lng\":121.47},"
                + "{\"name\":\"外滩饭店\",\"address\":\"东城区\",\"city\":\"北京\",\"lat\":39.9,\"lng\":116.4}]").toString());
        main.findViewById(R.id.nearby_search).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, because a request started from a support fragment
        // carries the fragment's index in the upper bits. 100 is also the code the last test
        // passes to LocationFragment.onActivityResult.
        assertEquals(100, started.requestCode & 0xffff);
        return started.intent;
    }

    static SearchActivity open(Intent intent) {
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    static void enter(SearchActivity s, String keyword) throws Exception {
        s.mETSearch.setText(keyword);
        // Both the down and the up event are sent, so the search fires whichever of the two the
        // field reacts to. Idling the main looper then runs the work the key handling posted,
        // before the caller checks anything.
        s.mETSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        s.mETSearch.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> stored() {
        List<SearchHistoryList.SearchHistory> list = SearchHistoryList.getHistoryList(AppPrefs.getInstance().getSearchHistory());
        // Null, when nothing has been saved yet, becomes an empty list, so callers can compare
        // with asList() directly.
        return list == null ? asList() : list.stream().map(h -> h.keyword).collect(Collectors.toList());
    }

    @Test
    public void searchListsPlacesOfSavedCityAndKeepsHistory() throws Exception {
        Intent intent = openSearch(start());
        SearchActivity s = open(intent);
        // Nothing has been searched yet, so the history list starts hidden.
        assertFalse(s.mLVHistory.isShown());
        enter(s, "外滩");
        waitFor(() -> shownTexts(s.mLVSearch).equals(asList("外滩广场", "中山东一路")));
        enter(s, "人民");
        waitFor(() -> shownTexts(s.mLVSearch).equals(asList("人民公园", "南京西路")));
        // Re-entering 外滩 must add no second entry, and the empty keyword must not be stored at
        // all. The empty search shows the no-data text instead.
        enter(s, "外滩");
        enter(s, "");
        waitFor(() -> shownTexts(s.mEmptyView).contains(s.getString(R.string.no_search_data)));
        assertEquals(asList("外滩", "人民"), stored());

        s.mETSearch.setText("外");
        s.mClearInputView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", s.mETSearch.getText().toString());
        // Footers are subtracted because the adapter counts them, so 0 means no result rows are
        // left after the input is cleared.
        assertEquals(0, s.mLVSearch.getAdapter().getCount() - s.mLVSearch.getFooterViewsCount());
        // The entries appear in reverse of the stored order, newest first. Clicking position 1
        // below yields 人民, so the title and the clear-history text share the row ahead of it.
        assertEquals(asList("搜索历史", "清空历史", "人民", "外滩"), shownTexts(s.mLVHistory));
        s.mLVHistory.performItemClick(s.mLVHistory.getChildAt(1), 1, 1);
        assertEquals("人民", s.mETSearch.getText().toString());
        waitFor(() -> shownTexts(s.mLVSearch).equals(asList("人民公园", "南京西路")));

        s.mClearInputView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        s.findViewById(R.id.search_history_clear).performClick();
        assertFalse(s.mLVHistory.isShown());
        assertTrue(s.mEmptyView.isShown());
        // A new screen built from the same intent proves that the cleared history was persisted
        // and not only hidden.
        SearchActivity again = open(intent);
        assertEquals(asList(), stored());
        assertFalse(again.mLVHistory.isShown());
        assertTrue(again.mEmptyView.isShown());
        again.findViewById(R.id.cancel).performClick();
        assertTrue(again.isFinishing());
        // Drains the work posted by finishing, before tearDown runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenPlaceIsReturnedAndNearbyReloadsAroundIt() throws Exception {
        MainActivity main = start();
        chooseTab(main, 1);
        // This news order is the baseline for the reorder expected once a place has been chosen.
        waitFor(() -> rows(main).equals(asList("News 1", "News 2", "News 3")));
        chooseTab(main, 0);
        netIdle();
        Intent intent = openSearch(main);
        SearchActivity s = open(intent);
        enter(s, "外滩");
        waitFor(() -> s.mLVSearch.getChildCount() > 1);
        s.mLVSearch.performItemClick(s.mLVSearch.getChildAt(0), 0, 0);
        assertTrue(s.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
        Intent data = shadowOf(s).getResultIntent();
        // The place crosses as a Parcelable extra, so its name must survive PoiInfo's
        // writeToParcel and CREATOR.
        assertEquals("外滩广场", ((PoiInfo) data.getParcelableExtra(SearchActivity.EXTRA_POI)).name);

        // Passing the original intent lets Robolectric look up its request code, so the result
        // reaches the requester as a real result would.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, data);
        netIdle();
        // Two markers are expected: the fix at LAT,LNG and the chosen place at 31.3,121.55.
        assertEquals(asList(LAT + "," + LNG, "31.3,121.55"), marks(map(main).getOverlays()));
        chooseTab(main, 1);
        waitFor(() -> rows(main).equals(asList("News 3", "News 1", "News 2")));
        chooseTab(main, 0);
        netIdle();
        View locate = main.findViewById(R.id.btn_locate);
        locate.performClick();
        netIdle();
        // The chosen place's marker (31.3,121.55) is gone once locate is tapped.
        assertEquals(asList("31.2304,121.47", "31.2304,121.4737", "31.233,121.4737"), marks(map(main).getOverlays()));
        // With the saved preferences wiped, another locate tap must leave no request pending.
        main.getSharedPreferences("app_prfs", 0).edit().clear().commit();
        locate.performClick();
        assertEquals(0, pending());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationChangesOnlyOnNewPositionOrPlaceWithLocation() throws Exception {
        // Counts onLocationChanged calls. It ends at exactly 1, so none of the four activity
        // results below may add one.
        resetApp();
        int[] changes = {0};
        LocationFragment f = new LocationFragment() {
            @Override
            public void onLocationChanged() {
                changes[0]++;
            }
        };
        f.lazyLoad();
        // With no position recorded after resetApp, the first load counts as a change.
        assertTrue(f.isLocationChanged());
        f.updateLocation(31.2, 121.4);
        f.lazyLoad();
        assertFalse(f.isLocationChanged());
        PoiInfo place = new PoiInfo();
        // These are a place with no location, a result with no place, a cancelled result with null
        // data, and a located place under request code 101. None of them may mark the location as
        // changed.
        f.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra(SearchActivity.EXTRA_POI, place));
        f.onActivityResult(100, Activity.RESULT_OK, new Intent());
        f.onActivityResult(100, Activity.RESULT_CANCELED, null);
        place.location = new LatLng(31.3, 121.5);
        f.onActivityResult(101, Activity.RESULT_OK, new Intent().putExtra(SearchActivity.EXTRA_POI, place));
        assertFalse(f.isLocationChanged());
        assertEquals(1, changes[0]);
        // A longitude that moves from 121.4 to 121.5 counts as a new position again.
        f.updateLocation(31.2, 121.5);
        assertTrue(f.isLocationChanged());
    }
}
