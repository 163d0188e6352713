/*
 * Stores one speed int under flash_speed in the flash_preferences file, behind a lazily created
 * singleton; reads fall back to 3 until something is written.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The flash-code speed, from 1 (slowest) to MAX_SPEED (fastest). The speed dialog's seek bar
 * shows it 0-based, so its max is MAX_SPEED - 1.
 */
public class FlashSpeedPrefs {
    public static final int MAX_SPEED = 5;
    private static final int DEFAULT_SPEED = 3;
    private static final String KEY_SPEED = "flash_speed";

    private static FlashSpeedPrefs instance;

    private final SharedPreferences prefs;

    private FlashSpeedPrefs(Context appContext) {
        prefs = appContext.getSharedPreferences("flash_preferences", Context.MODE_PRIVATE);
    }

    public static synchronized FlashSpeedPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new FlashSpeedPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public int getSpeed() {
        return prefs.getInt(KEY_SPEED, DEFAULT_SPEED);
    }

    public void setSpeed(int speed) {
        // Any int is stored as given, with no clamping here; apply writes to disk in the
        // background, but getSpeed sees the new value at once.
        prefs.edit().putInt(KEY_SPEED, speed).apply();
    }
}
