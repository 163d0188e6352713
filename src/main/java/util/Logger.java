/*
 * Static level methods that forward to android.util.Log.
 */
package util;

import android.util.Log;

/**
 * Log lines through android.util.Log.
 */
public class Logger {

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void error(String tag, Exception e) {
        // valueOf gives the text "null" when the exception has no message.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
