/*
 * Thin per-theme flag store: one lazily created instance forwards each read and write to the
 * shared ThemePreferences, keyed by the theme id passed in.
 */
package app.prefs;

import android.content.Context;

import prefs.ThemePreferences;

/**
 * The flash-LED flag of each theme. It is stored with the theme's other choices in
 * ThemePreferences, so isFlashEnabled there reads what this class writes.
 */
public class FlashLedPrefs {
    private static FlashLedPrefs instance;

    private final ThemePreferences themePreferences;

    private FlashLedPrefs(Context appContext) {
        themePreferences = ThemePreferences.getInstance(appContext);
    }

    public static synchronized FlashLedPrefs getInstance(Context context) {
        if (instance == null) {
            // Passing the application context means no Activity given to getInstance reaches the
            // long-lived ThemePreferences.
            instance = new FlashLedPrefs(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isFlashEnabled(String themeId) {
        return themePreferences.isFlashEnabled(themeId);
    }

    public void setFlashEnabled(String themeId, boolean enabled) {
        themePreferences.setFlashEnabled(themeId, enabled);
    }
}
