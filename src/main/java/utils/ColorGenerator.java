/*
 * Deterministic mapping from an int to a colour through HSV.
 */
package utils;

import android.graphics.Color;

/**
 * Colours that stand for a value, e.g. a placeholder colour per theme id.
 */
public class ColorGenerator {

    /**
     * The same seed always gives the same opaque colour; its hue is taken from the seed. light
     * gives a pale tone (for backgrounds under light content), otherwise a deep one.
     */
    public static int generateColor(int seed, boolean light) {
        // floorMod keeps negative seeds in 0..359: -1 gives hue 359, and 370 gives 10.
        float hue = Math.floorMod(seed, 360);
        float[] hsv = light ? new float[]{hue, 0.35f, 0.95f} : new float[]{hue, 0.7f, 0.6f};
        return Color.HSVToColor(hsv);
    }
}
