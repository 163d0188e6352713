/*
 * A small preferences-backed map from file name to an imported flag.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers which downloaded index files have been imported, keyed by file name.
 */
public class DownloadRecordStore {
    private static DownloadRecordStore instance;

    private final SharedPreferences prefs;

    private DownloadRecordStore(Context appContext) {
        prefs = appContext.getSharedPreferences("download_records", Context.MODE_PRIVATE);
    }

    /**
     * Keeps the application context, so the singleton never holds an Activity; synchronized so two
     * threads make one instance.
     */
    public static synchronized DownloadRecordStore getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadRecordStore(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isDownloaded(String key) {
        return prefs.getBoolean(key, false);
    }

    public void setDownloaded(String key, boolean value) {
        // apply() writes in the background; reads in this process see the value at once.
        prefs.edit().putBoolean(key, value).apply();
    }
}
