/*
 * Stores one boolean per ringtone id in a private SharedPreferences file, behind a process-wide
 * singleton.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Which premium ringtones are still locked, keyed by ringtone id. Every id counts as locked until
 * setLocked(id, false) unlocks it.
 */
public class PurchaseStore {
    private static PurchaseStore instance;

    private final SharedPreferences prefs;

    private PurchaseStore(Context appContext) {
        prefs = appContext.getSharedPreferences("ringtone_purchases", Context.MODE_PRIVATE);
    }

    public static synchronized PurchaseStore getInstance(Context context) {
        if (instance == null) {
            // Holding the application context keeps the singleton from pinning an Activity.
            instance = new PurchaseStore(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isLocked(String ringtoneId) {
        // Missing keys read as true, so every id never written is locked.
        return prefs.getBoolean(ringtoneId, true);
    }

    public void setLocked(String ringtoneId, boolean locked) {
        // apply() updates memory at once and writes to disk in the background.
        prefs.edit().putBoolean(ringtoneId, locked).apply();
    }
}
