/*
 * Asks ActivityManager whether the system is below its low-memory threshold, for deciding to do
 * lighter work.
 */
package memory;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryUtils {

    /** True when the system says it is low on memory. */
    public static boolean isLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory;
    }
}
