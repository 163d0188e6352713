// Stand-in for the maker's core library (com.nbbcore, not served): a small replacement of its logger
// that writes through android.util.Log. Only the members the app calls.
package com.nbbcore.log;

import android.os.SystemClock;
import android.util.Log;

import java.util.HashMap;

public final class NbbLog {
    private static final String TAG = "NbbLog";
    private static final HashMap<String, Long> timers = new HashMap<>();
    private static boolean debug;

    private NbbLog() {
    }

    /** debug true logs at debug level too; the messages are logged at info level either way. */
    public static void init(boolean isDebug) {
        debug = isDebug;
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Starts a named timer; endTimer logs the time since this call. */
    public static synchronized void startTimer(String name) {
        timers.put(name, SystemClock.elapsedRealtime());
    }

    public static synchronized void endTimer(String name) {
        Long start = timers.remove(name);
        if (start == null) return;
        long cost = SystemClock.elapsedRealtime() - start;
        if (debug) Log.d(name, "time cost=" + cost + " ms");
        Log.i(name, "time cost=" + cost + " ms");
    }
}
