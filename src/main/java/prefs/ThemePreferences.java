/*
 * One preferences file with a fixed key for the selected theme and per-theme keys formed from a
 * prefix and the theme id.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import defaults.DefaultTheme;

/**
 * The user's theme choices: the theme used as caller show, which themes are unlocked, and the
 * flash-LED setting of each theme.
 */
public class ThemePreferences {
    private static final String KEY_SELECTED = "selected_theme_id";
    /**
     * Per-theme keys: theme "abc" uses "unlocked_abc" and "flash_abc".
     */
    private static final String PREFIX_UNLOCKED = "unlocked_";
    private static final String PREFIX_FLASH = "flash_";

    private static ThemePreferences instance;

    private final SharedPreferences prefs;

    private ThemePreferences(Context appContext) {
        prefs = appContext.getSharedPreferences("theme_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Single instance on the application context, so every screen reads the same values.
     */
    public static synchronized ThemePreferences getInstance(Context context) {
        if (instance == null) {
            instance = new ThemePreferences(context.getApplicationContext());
        }
        return instance;
    }

    public void select(String themeId) {
        prefs.edit().putString(KEY_SELECTED, themeId).apply();
    }

    /**
     * The default theme until another one is selected.
     */
    public String getSelectedThemeId() {
        return prefs.getString(KEY_SELECTED, DefaultTheme.ID);
    }

    /**
     * A theme stays locked until an unlock has been recorded for it.
     */
    public boolean isLocked(String themeId) {
        // No stored value counts as locked; only a stored true unlocks.
        return !prefs.getBoolean(PREFIX_UNLOCKED + themeId, false);
    }

    public boolean isFlashEnabled(String themeId) {
        // Flash is off until it is turned on for that theme.
        return prefs.getBoolean(PREFIX_FLASH + themeId, false);
    }

    public void setFlashEnabled(String themeId, boolean enabled) {
        prefs.edit().putBoolean(PREFIX_FLASH + themeId, enabled).apply();
    }
}
