/*
 * Checks the news detail screen, opened either from a hot-list row or built directly with a
 * BaseNews extra, against a local API server whose data comes from NewsListTest.data. open()
 * builds and sets up the activity with the item under "param_news_data", and text() reads a
 * TextView's string. The tests cover content with an image span, the header fields, the back
 * button, and what happens for missing or unknown items.
 */
package cn.dalrivo.app;

import static cn.dalrivo.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import cn.dalrivo.R;
import cn.dalrivo.model.BaseNews;
import cn.dalrivo.view.MoreListView;

import newsapi.NewsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    private static String text(NewsDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static NewsDetailActivity open(BaseNews news) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
        return Robolectric.buildActivity(NewsDetailActivity.class, intent.putExtra("param_news_data", news)).setup().get();
    }

    @Test
    public void rowOpensDetailWithContentImagesAndBackCloses() throws Exception {
        // The escaped quotes survive into the JSON file, so the content holds one paragraph and
        // one img with a relative src.
        NewsApiServer server = startServer(NewsListTest.data(3, "<p>Body</p><img src=\\\"img/d.png\\\"/>"));
        try {
            MainActivity main = NewsListTest.openHotTab(() -> { });
            MoreListView list = NewsListTest.hotList(main, "1").mListView;
            // Three items plus one extra row at the end give a count of 4.
            waitFor(() -> list.getCount() == 4);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Row 2 is item n2: title T2, time 06-03 from 2 % 9 + 1, 14 views from 2 * 7, and
            // address P2.
            list.performItemClick(list.getChildAt(2), 2, 2);
            Intent intent = shadowOf(main).getNextStartedActivity();
            NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
            TextView content = detail.findViewById(R.id.news_detail_txt_content);
            waitFor(() -> content.getText().toString().startsWith("Body"));
            assertEquals("T2", text(detail, R.id.news_detail_title));
            assertEquals("06-03", text(detail, R.id.news_detail_time));
            assertEquals("14阅读", text(detail, R.id.news_detail_read_info));
            assertEquals("发布于P2", text(detail, R.id.news_detail_send_info));
            ImageSpan[] images = ((Spanned) content.getText()).getSpans(0, content.length(), ImageSpan.class);
            assertEquals(1, images.length);
            // The image source is resolved against the server root: the base URL with its "api/"
            // segment replaced by the img path; the detail request must name news_id n2.
            assertEquals(server.baseUrl().replace("api/", "img/d.png"), images[0].getSource());
            assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("/api/news/get?") && r.contains("news_id=n2&")));

            detail.findViewById(R.id.left_button).performClick();
            assertTrue(detail.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void missingItemOrIdClosesAndUnknownIdShowsError() throws Exception {
        NewsApiServer server = startServer(NewsListTest.data(1, "c"));
        try {
            resetApp();
            // A null extra and an item without an id both finish at once; the id "none" keeps the
            // screen open and puts the 404 message in the content view.
            assertTrue(open(null).isFinishing());
            BaseNews news = new BaseNews();
            assertTrue(open(news).isFinishing());
            news.newsId = "none";
            NewsDetailActivity detail = open(news);
            assertFalse(detail.isFinishing());
            waitFor(() -> "新闻不存在[404]".equals(text(detail, R.id.news_detail_txt_content)));
        } finally {
            server.stop();
        }
    }
}
