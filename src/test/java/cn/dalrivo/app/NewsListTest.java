/*
 * Exercises the hot tab's per-category news lists: paging, pull-to-refresh, row layout, image
 * loading and recycling, opening a detail, and failure, retry and empty states. data() builds the
 * server file, openHotTab() resets and launches the app, waits for saved categories, runs a caller
 * step at that moment and selects the hot tab, and hotList() finds the list fragment for a
 * category id; NewsDetailTest reuses these three. scrollToEnd drives the list's load-more handling
 * and asked() counts list requests whose query holds a given fragment.
 */
package cn.dalrivo.app;

import static cn.dalrivo.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dalrivo.R;
import cn.dalrivo.app.tab.HotNewsFragment;
import cn.dalrivo.model.BaseNews;
import cn.dalrivo.model.NewsCategory;
import cn.dalrivo.settings.AppPrefs;
import cn.dalrivo.view.MoreListView;

import newsapi.NewsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Path;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest {

    /** Category "1" holds n items, n0 with three pictures, n1 with no place, n2 with one picture; category "2" none. */
    static Path data(int n, String content) throws Exception {
        StringBuilder news = new StringBuilder();
        // Item i gets title Ti, time 06-0(i%9+1), views i*7 and address Pi, empty for i 1; n10,
        // for example, has time 06-02 and 70 views. content goes into the JSON string as is, so
        // callers escape their own quotes.
        for (int i = 0; i < n; i++) {
            news.append(i == 0 ? "" : ",").append("{\"news_id\":\"n").append(i).append("\",\"category_id\":\"1\",\"title\":\"T")
                    .append(i).append("\",\"time\":\"06-0").append(i % 9 + 1).append("\",\"views\":\"").append(i * 7)
                    .append("\",\"address\":\"").append(i == 1 ? "" : "P" + i).append("\",\"lat\":0,\"lng\":0,\"content\":\"").append(content)
                    .append("\",\"pic\":").append(i == 0 ? "[\"img/pic1.png\",\"img/pic2.png\",\"img/pic3.png\"]" : i == 2 ? "[\"img/pic1.png\"]" : "[]").append("}");
        }
        return dataFile("{\"categories\":[{\"id\":\"1\",\"name\":\"A\"},{\"id\":\"2\",\"name\":\"B\"}],\"news\":[" + news + "]}");
    }

    /** Launches the app, waits for the saved categories, runs the step and opens the hot tab. */
    static MainActivity openHotTab(Runnable step) throws Exception {
        resetApp();
        MainActivity main = launch();
        // Running the step only after categories are saved lets a caller act between startup and
        // the first list load, such as stopping the server so only list requests fail.
        waitFor(() -> AppPrefs.getInstance().getCategory() != null);
        step.run();
        ((TabLayout) main.findViewById(R.id.layout_tab)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Matches the "param_category" argument's id among the hot tab's child fragments; failing with
     * the id in the message makes a missing list easy to spot.
     */
    static ListNewsFragment hotList(MainActivity main, String categoryId) {
        for (Fragment hot : main.getSupportFragmentManager().getFragments()) {
            if (hot instanceof HotNewsFragment) {
                for (Fragment f : hot.getChildFragmentManager().getFragments()) {
                    if (((NewsCategory) f.getArguments().getSerializable("param_category")).id.equals(categoryId)) {
                        return (ListNewsFragment) f;
                    }
                }
            }
        }
        throw new AssertionError("no list " + categoryId);
    }

    private static void scrollToEnd(MoreListView list) {
        // Selecting the second-to-last row, letting layout run, then reporting an idle scroll
        // triggers the next-page load; the last row is the load-more footer.
        list.setSelection(list.getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        list.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static long asked(NewsApiServer server, String query) {
        return server.requests().stream().filter(r -> r.startsWith("/api/news/list?") && r.contains(query)).count();
    }

    /**
     * Returns null for a hidden view so one assertion checks both visibility and text.
     */
    private static String text(View root, int id) {
        TextView view = root.findViewById(id);
        return view.isShown() ? view.getText().toString() : null;
    }

    @Test
    public void listPagesRefreshesAndOpensDetail() throws Exception {
        NewsApiServer server = startServer(data(35, "c"));
        try {
            MainActivity main = openHotTab(() -> { });
            ListNewsFragment fragment = hotList(main, "1");
            MoreListView list = fragment.mListView;
            // 35 items at 30 per page give 30 rows plus the footer, 31; the second page adds the
            // other 5 for 36, and no third page may be asked for.
            waitFor(() -> list.getCount() == 31);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // n0 has three pictures, so its image block shows and all three are fetched; n1 has no
            // address and no pictures, so both the send info and the image block are hidden.
            View row0 = list.getChildAt(0), row1 = list.getChildAt(1);
            assertEquals("T0", text(row0, R.id.item_news_title));
            assertEquals("06-01", text(row0, R.id.item_news_time));
            assertEquals("0阅读", text(row0, R.id.item_news_read_info));
            assertEquals("发布于P0", text(row0, R.id.item_news_send_info));
            assertTrue(row0.findViewById(R.id.item_layout_imgs).isShown());
            waitFor(() -> server.requests().containsAll(Arrays.asList("/img/pic1.png", "/img/pic2.png", "/img/pic3.png")));
            assertEquals("7阅读", text(row1, R.id.item_news_read_info));
            assertNull(text(row1, R.id.item_news_send_info));
            assertFalse(row1.findViewById(R.id.item_layout_imgs).isShown());
            ImageView img2 = row0.findViewById(R.id.item_news_img_2), img3 = row0.findViewById(R.id.item_news_img_3);
            waitFor(() -> img2.getDrawable() != null && img3.getDrawable() != null);
            // Reusing n0's row for n2, which has one picture, must clear the second and third
            // images instead of keeping n0's.
            list.getAdapter().getView(2, row0, list);
            assertNull(img2.getDrawable());
            assertNull(img3.getDrawable());

            scrollToEnd(list);
            waitFor(() -> list.getCount() == 36);
            assertEquals(1, asked(server, "pageno=2&"));
            scrollToEnd(list);
            View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
            assertEquals("已加载全部", ((TextView) footer.findViewById(R.id.load_more)).getText().toString());
            assertEquals(0, asked(server, "pageno=3&"));

            // A refresh reloads from page 1, so the list drops back to 31 rows and page 1 has now
            // been asked twice.
            fragment.ptrLayout.autoRefresh(true, 0);
            waitFor(() -> list.getCount() == 31);
            assertEquals(2, asked(server, "pageno=1&"));

            // Row 2 is item n2, so its id must reach the detail intent.
            list.performItemClick(list.getChildAt(2), 2, 2);
            Intent detail = shadowOf(main).getNextStartedActivity();
            assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
            assertEquals("n2", ((BaseNews) detail.getSerializableExtra("param_news_data")).newsId);
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedPagesRetryAndEmptyListShowsNoData() throws Exception {
        Path data = data(35, "c");
        NewsApiServer[] server = {startServer(data)};
        try {
            // The step stops the first server as soon as categories are saved, so the first list
            // request fails.
            MainActivity main = openHotTab(server[0]::stop);
            ListNewsFragment fragment = hotList(main, "1");
            View empty = fragment.mEmptyView;
            MoreListView list = fragment.mListView;
            // Failure shows the reload button and failure text, hides the list and toasts the
            // network error with code -1.
            waitFor(() -> empty.findViewById(R.id.btn_reload).isShown());
            assertEquals("加载失败", text(empty, R.id.empty_text));
            assertFalse(list.isShown());
            assertTrue(ShadowToast.showedToast("网络不给力，请稍后重试[-1]"));

            server[0] = startServer(data);
            empty.findViewById(R.id.btn_reload).performClick();
            waitFor(() -> list.getCount() == 31 && list.isShown());
            assertFalse(empty.findViewById(R.id.btn_reload).isShown());
            // With the server stopped again, a failed next page only adds a second toast; the 31
            // rows stay and the empty view stays hidden, and after a restart the same scroll asks
            // for page 2 once.
            server[0].stop();
            scrollToEnd(list);
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals(31, list.getCount());
            assertFalse(empty.findViewById(R.id.btn_reload).isShown());
            server[0] = startServer(data);
            scrollToEnd(list);
            waitFor(() -> list.getCount() == 36);
            assertEquals(1, asked(server[0], "pageno=2&"));

            ((TabLayout) main.findViewById(R.id.hotnews_tab)).getTabAt(1).select();
            // Category 2 has no items, so its list shows the no-data text without a reload button.
            View empty2 = hotList(main, "2").mEmptyView;
            waitFor(() -> "暂无数据".equals(text(empty2, R.id.empty_text)));
            assertFalse(empty2.findViewById(R.id.btn_reload).isShown());
        } finally {
            server[0].stop();
        }
    }
}
