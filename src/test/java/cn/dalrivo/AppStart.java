package cn.dalrivo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.dalrivo.app.LocationFragment;
import cn.dalrivo.app.MainActivity;
import cn.dalrivo.common.net.VolleyManager;
import cn.dalrivo.settings.AppPrefs;

import butterknife.internal.DebouncingOnClickListener;

import com.android.volley.RequestQueue;

import newsapi.NewsApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The app's start on its host here, Robolectric: `mvn test -Dtest=AppStart` runs the news API
 * stand-in on 127.0.0.1, launches the manifest's launcher activity as Android would, taps the
 * welcome view and prints what the main screen shows. The tests start the app through it too.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static final Path DEFAULT_DATA = Paths.get("stubs/news-api/data/news.json");

    /** Starts the news API stand-in on a free port with the given data and points the app at it. */
    public static NewsApiServer startServer(Path data) throws Exception {
        NewsApiServer server = NewsApiServer.start(0, data);
        System.setProperty("news.api.url", server.baseUrl());
        return server;
    }

    /** Writes stand-in data (the format of stubs/news-api/data/news.json) to a temporary file beside its images. */
    public static Path dataFile(String json) throws Exception {
        Path file = Files.createTempDirectory("news").resolve("news.json");
        Files.createSymbolicLink(file.resolveSibling("img"), DEFAULT_DATA.resolveSibling("img").toAbsolutePath());
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Runs the main looper until the condition holds; Volley answers from its own threads. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Lets queued work and requests settle for the given time. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    /**
     * Robolectric makes a new application for each test but keeps static fields: the singletons
     * are dropped so each start begins from fresh preferences and no position,
     * empty request queues and clicks on.
     */
    public static void resetApp() throws Exception {
        Field prefs = AppPrefs.class.getDeclaredField("instance");
        prefs.setAccessible(true);
        prefs.set(null, null);
        for (String name : new String[] {"currentLatitude", "currentLongitude"}) {
            Field position = LocationFragment.class.getDeclaredField(name);
            position.setAccessible(true);
            position.setDouble(null, 0);
        }
        // Requests whose answer a finished test never took stay in the queues: start new ones.
        Field volley = VolleyManager.class.getDeclaredField("instance");
        volley.setAccessible(true);
        for (String name : new String[] {"queue", "customQueue"}) {
            Field queue = VolleyManager.class.getDeclaredField(name);
            queue.setAccessible(true);
            ((RequestQueue) queue.get(volley.get(null))).stop();
        }
        volley.set(null, null);
        VolleyManager.init(RuntimeEnvironment.getApplication(), false);
        // A ButterKnife click stays off until a posted task runs; a test may end before it does.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
    }

    /** Opens the launcher activity, waits for the welcome view, taps it, and opens MainActivity. */
    public static MainActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> splashClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(splashClass, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        splash.findViewById(R.id.img_welcome).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /** The texts of the shown TextViews under the view, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void start() throws Exception {
        NewsApiServer server = startServer(DEFAULT_DATA);
        try {
            resetApp();
            MainActivity main = launch();
            settle(1500);
            TabLayout tabs = main.findViewById(R.id.layout_tab);
            System.out.println("Screen: " + main.getClass().getSimpleName());
            System.out.println("Tabs: " + shownTexts(tabs));
            System.out.println("Selected tab: " + tabs.getSelectedTabPosition());
            System.out.println("Shown: " + shownTexts(main.findViewById(R.id.contentLayout)));
        } finally {
            server.stop();
        }
    }
}
