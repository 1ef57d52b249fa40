// Stand-in for the analytics service, which cannot be had here: each event is only logged.
package cn.dalrivo.support;

import android.content.Context;
import android.util.Log;

/**
 * Logs every event at info level under the tag "Analytics", e.g. "onPageStart HotNewsFragment".
 */
public class Analytics {

    private static final String TAG = "Analytics";

    public static void init(Context context, String channel) {
        Log.i(TAG, "init channel=" + channel);
    }

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(Context context, String page) {
        Log.i(TAG, "onPageStart " + page);
    }

    public static void onPageEnd(Context context, String page) {
        Log.i(TAG, "onPageEnd " + page);
    }
}
