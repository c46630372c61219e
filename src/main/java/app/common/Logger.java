/*
 * Wraps android.util.Log under many names. Each debug, verbose, info, warning and error variant
 * passes the message through String.valueOf, so a null message logs as the text null.
 */
package app.common;

import android.util.Log;

/** The app's log: every name the screens use writes one line to logcat under the given tag. */
public final class Logger {
    /**
     * Used only by the tagless print and debug(Object).
     */
    private static final String TAG = "Puppyoo";

    private Logger() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    /**
     * The three-argument log writes at warning level, unlike the two-argument one at info.
     */
    public static void log(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void print(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(Object msg) {
        print(msg);
    }

    public static void logObject(String tag, Object obj) {
        // The object is written in the shared Gson's default form, with fields under their Java
        // names unless annotated.
        d(tag, GsonHolder.getGson().toJson(obj));
    }
}
