/*
 * Static log helpers for the ad layer; one flag, set by setDebug and read by isDebug, gates debug
 * and info, while warn and error write regardless.
 */
package unnamed;

import android.util.Log;

/** The ad layer's log, through android.util.Log; debug and info lines only in the SDK's debug mode. */
public final class AdLog {
    private static final String DEFAULT_TAG = "AdLog";
    /**
     * volatile lets a flag change on one thread reach log calls on other threads.
     */
    private static volatile boolean debug;

    private AdLog() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    private static String tag(String tag) {
        // A null or empty tag falls back to DEFAULT_TAG.
        return tag == null || tag.isEmpty() ? DEFAULT_TAG : tag;
    }

    public static void debug(String tag, String message) {
        if (debug) {
            // String.valueOf turns a null message into the text "null".
            Log.d(tag(tag), String.valueOf(message));
        }
    }

    public static void info(String tag, String message) {
        if (debug) {
            Log.i(tag(tag), String.valueOf(message));
        }
    }

    public static void warn(String tag, String message) {
        Log.w(tag(tag), String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag(tag), String.valueOf(message));
    }
}
