/*
 * Builds a diagonal LinearGradient shader for painting text.
 */
package util;

import android.graphics.LinearGradient;
import android.graphics.Shader;

/**
 * Shaders that paint text in a gradient.
 */
public class GradientShaderFactory {
    /**
     * A linear gradient through colors, evenly spaced, from the top left to the bottom right of a
     * width x height box (a text's measured width and its size).
     */
    public static Shader create(float width, float height, int[] colors) {
        // Null positions spread the colours evenly; CLAMP repeats the end colours past the box.
        return new LinearGradient(0, 0, width, height, colors, null, Shader.TileMode.CLAMP);
    }
}
