package cn.dalrivo.common.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Writes through android.util.Log under "appTag-tag". Loggers are made in field initializers,
 * before configure runs, so the app tag and debug switch are read at each call.
 */
public class Logger {

    private static String appTag;
    private static boolean debugEnabled = true;

    private final String tag;

    private Logger(String tag) {
        this.tag = tag;
    }

    public static Logger forTag(String tag) {
        return new Logger(tag);
    }

    /**
     * appTag prefixes every log tag; debug false drops debug lines only.
     */
    public static void configure(String appTag, boolean debug) {
        Logger.appTag = appTag;
        Logger.debugEnabled = debug;
    }

    private String getTag() {
        return TextUtils.isEmpty(appTag) ? tag : appTag + "-" + tag;
    }

    public void debug(String message) {
        if (debugEnabled) {
            Log.d(getTag(), message);
        }
    }

    public void info(String message) {
        Log.i(getTag(), message);
    }

    public void error(String message) {
        Log.e(getTag(), message);
    }
}
