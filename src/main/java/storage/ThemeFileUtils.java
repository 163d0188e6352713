/*
 * Names and clears the files of one cache subfolder. Both methods reach it through tempDir, so
 * they always agree on the folder.
 */
package storage;

import android.content.Context;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The theme editor's temporary videos, in one folder of the app's cache.
 */
public class ThemeFileUtils {
    private static final String TEMP_DIR = "theme_temp";
    private static final AtomicInteger counter = new AtomicInteger();

    /** A path for a new temp mp4; the folder exists, the file is not made. */
    public static String newTempVideoPath(Context context) {
        File dir = tempDir(context);
        dir.mkdirs();
        // The counter keeps two names made in the same millisecond apart.
        String name = "tmp_" + System.currentTimeMillis() + "_" + counter.incrementAndGet() + ".mp4";
        return new File(dir, name).getAbsolutePath();
    }

    /** Deletes the files of the temp folder. */
    public static void clearTempFiles(Context context) {
        File[] files = tempDir(context).listFiles();
        // listFiles gives null when the folder is missing or unreadable, and then there is nothing
        // to clear.
        if (files == null) return;
        for (File file : files) {
            // Delete results are ignored, and a subfolder that has contents stays.
            file.delete();
        }
    }

    private static File tempDir(Context context) {
        return new File(context.getCacheDir(), TEMP_DIR);
    }
}
