/*
 * A mutable static colour plus a lazily made singleton that holds no state of its own.
 */
package settings;

import android.content.Context;

/**
 * Display settings of the themes.
 */
public class ThemeSettings {
    /**
     * Background colour that stands for the default theme where a thumbnail would be shown.
     */
    public static int defaultColor = 0xFF263238;

    private static ThemeSettings instance;

    private ThemeSettings() {
    }

    /**
     * The Context is not used. The method is synchronized so that concurrent first calls make only
     * one instance.
     */
    public static synchronized ThemeSettings getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeSettings();
        }
        return instance;
    }
}
