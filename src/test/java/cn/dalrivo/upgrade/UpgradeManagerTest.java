/*
 * Checks the app's upgrade prompt against a local NewsApiServer whose data file carries an upgrade
 * record built for each call. Reflection reaches VolleyManager's private queue to register a
 * listener that records the URL of every finished request. start waits on that list until the
 * sys/appupdate request is done and then reads the latest alert dialog, which is null when no
 * prompt appeared. The tests cover which versions prompt, button labels, cancelability, opening
 * the download URL, and a forced upgrade finishing every open activity.
 */
package cn.dalrivo.upgrade;

import static cn.dalrivo.AppStart.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.dalrivo.app.MainActivity;
import cn.dalrivo.app.NewsDetailActivity;
import cn.dalrivo.common.net.VolleyManager;
import cn.dalrivo.model.BaseNews;
import com.android.volley.RequestQueue;
import newsapi.NewsApiServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {
    private static final String URL = "https://example.com/app.apk";
    /**
     * A copy-on-write list, because Volley may call the listener on a thread other than the one
     * polling it in waitFor.
     */
    private final List<String> finished = new CopyOnWriteArrayList<>();
    private final RequestQueue.RequestFinishedListener<Object> onFinish = r -> finished.add(r.getUrl());
    private RequestQueue queue;
    private NewsApiServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        resetApp();
        // The field is reached by its private name "queue", so renaming it in VolleyManager breaks
        // this setup.
        Field f = VolleyManager.class.getDeclaredField("queue");
        f.setAccessible(true);
        queue = (RequestQueue) f.get(VolleyManager.getInstance());
        queue.addRequestFinishedListener(onFinish);
    }

    @After
    public void tearDown() {
        // The queue comes from VolleyManager.getInstance(), so the listener is removed to stop it
        // recording requests for later tests.
        queue.removeRequestFinishedListener(onFinish);
        if (server != null) {
            server.stop();
        }
    }

    /** Starts the app against a server whose upgrade record is given; the prompt it shows, or null. */
    private AlertDialog start(String version, int force) throws Exception {
        if (server != null) {
            server.stop();
        }
        // A null version sends the JSON string "broken" instead of an object, to check that a
        // malformed record shows neither a dialog nor a toast. For example, ("1.1", 0) gives
        // {"version":"1.1","title":"New 1.1",…,"is_force":0}.
        String upgrade = version == null ? "\"broken\"" : "{\"version\":\"" + version + "\",\"title\":\"New " + version
                + "\",\"msg\":\"Fixes\",\"url\":\"" + URL + "\",\"update_btn\":\"Get\",\"ignore_btn\":\"Later\",\"is_force\":" + force + "}";
        server = startServer(dataFile("{\"categories\":[],\"news\":[],\"upgrade\":" + upgrade + "}"));
        // Resets the dialog shadow, the toast shadow and the finished list, so the checks below
        // see only this launch and not an earlier call.
        ShadowAlertDialog.reset();
        ShadowToast.reset();
        finished.clear();
        main = launch();
        // The test waits on the finished request rather than on a dialog, so that the cases with
        // no prompt can return null instead of hanging.
        waitFor(() -> finished.stream().anyMatch(u -> u.contains("sys/appupdate")));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idles so that work posted by the button's handler has run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertPrompt(AlertDialog dialog, String version, boolean force) {
        assertTrue(dialog.isShowing());
        ShadowAlertDialog shadow = shadowOf(dialog);
        assertEquals("New " + version, shadow.getTitle().toString());
        assertEquals("Fixes", shadow.getMessage().toString());
        assertEquals("Get", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // A forced prompt must not be cancelable and hides its negative button. An optional prompt
        // allows both.
        assertEquals(!force, shadow.isCancelable());
        assertEquals(force ? View.GONE : View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
    }

    private void assertOpenedUrl(Activity activity) {
        // getNextStartedActivity consumes the intent, which is why the call after the Later click
        // can return null.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(URL, view.getDataString());
    }

    @Test
    public void promptsOnlyWhenServerVersionIsNewer() throws Exception {
        AlertDialog dialog = start("1.0.1", 0);
        assertPrompt(dialog, "1.0.1", false);
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertOpenedUrl(main);
        // An optional upgrade opens the URL but keeps the app running.
        assertFalse(main.isFinishing());

        dialog = start("1.1", 0);
        assertPrompt(dialog, "1.1", false);
        assertEquals("Later", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        assertNull(start("1.0.0.0", 0));
        assertNull(start(null, 0));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forcedUpgradeClosesEveryOpenScreen() throws Exception {
        // is_force 1 makes the prompt forced.
        AlertDialog dialog = start("1.10", 1);
        BaseNews news = new BaseNews();
        news.newsId = "1";
        // A second screen is opened on top, so the forced click must finish both it and
        // MainActivity.
        Activity detail = Robolectric.buildActivity(NewsDetailActivity.class,
                new Intent(main, NewsDetailActivity.class).putExtra("param_news_data", news)).setup().get();
        assertPrompt(dialog, "1.10", true);
        assertFalse(main.isFinishing() || detail.isFinishing());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertOpenedUrl(main);
        assertTrue(main.isFinishing() && detail.isFinishing());
    }
}
