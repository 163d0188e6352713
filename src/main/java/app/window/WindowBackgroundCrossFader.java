package app.window;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.Window;

import androidx.core.graphics.ColorUtils;

/**
 * Holds the last animation built so each new background fades in over the one shown before it.
 */
public class WindowBackgroundCrossFader {
    private final int fadeDuration = 2500;
    private final int frameDuration = 4000;
    private AnimationDrawable previousAnimation;
    private TransitionDrawable transition;

    public WindowBackgroundCrossFader() {
        previousAnimation = null;
        transition = null;
    }


    private TransitionDrawable buildCrossFade(int color, boolean isDarkMode) {
        // Create a new animated gradient based on the provided color
        AnimationDrawable currentAnimation = createGradientCycle(color, isDarkMode);

        // If no previous animation exists, reuse the current one for smooth initial transition
        if (previousAnimation == null) {
            // On the first call both layers are the same drawable, so the fade produces no visible
            // change.
            previousAnimation = currentAnimation;
        }

        // Prepare a transition drawable with the previous and current animated backgrounds
        transition = new TransitionDrawable(new Drawable[]{previousAnimation, currentAnimation});
        // With cross-fade off, the old layer stays fully drawn beneath while the new one fades in
        // over it.
        transition.setCrossFadeEnabled(false); // Keep the first layer visible while the second fades in
        transition.startTransition(fadeDuration); // Start the transition animation

        // Update the previous animation reference for future transitions
        previousAnimation = currentAnimation;

        // Return the transition drawable to be applied
        return transition;
    }


    /**
     * Darkens the color based on HSL lightness.
     */
    private int darken(int color, float factor) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        // Lightness is clamped to 0..1; for example 0.1 minus 0.2 gives 0, which is black.
        hsl[2] = Math.max(0f, Math.min(hsl[2] - factor, 1f));
        return ColorUtils.HSLToColor(hsl);
    }

    /**
     * Builds an animated gradient drawable with a rotating linear gradient.
     */
    private AnimationDrawable createGradientCycle(int baseColor, boolean isDark) {
        // Dark mode darkens less; at base lightness 0.5, c1 becomes 0.35 in dark mode and 0.3 in
        // light mode.
        int c1 = darken(baseColor, isDark ? 0.15f : 0.2f);
        int c2 = isDark ? lighten(baseColor, 0.05f) : darken(baseColor, 0.15f);
        int c3 = darken(baseColor, isDark ? 0.2f : 0.3f);

        GradientDrawable g1 = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{c2, c1, c3});
        GradientDrawable g2 = new GradientDrawable(GradientDrawable.Orientation.BR_TL, new int[]{c3, c2, c1});
        GradientDrawable g3 = new GradientDrawable(GradientDrawable.Orientation.TR_BL, new int[]{c2, c3, c1});
        GradientDrawable g4 = new GradientDrawable(GradientDrawable.Orientation.TL_BR, new int[]{c3, c2, c1});

        // Four frames of 4000 ms each give a 16-second cycle, and the animation repeats because it
        // is not one-shot.
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.addFrame(g4, frameDuration);
        animationDrawable.addFrame(g2, frameDuration);
        animationDrawable.addFrame(g3, frameDuration);
        animationDrawable.addFrame(g1, frameDuration);
        return animationDrawable;
    }

    /**
     * Starts the fade transition and the animation of the new drawable.
     */
    private void startFadeAnimation(TransitionDrawable transitionDrawable) {
        transitionDrawable.startTransition(fadeDuration);
        // The last layer is the newly built animation; the first is the previous one.
        Drawable newDrawable = transitionDrawable.getDrawable(transitionDrawable.getNumberOfLayers() - 1);
        if (newDrawable instanceof AnimationDrawable) {
            AnimationDrawable anim = (AnimationDrawable) newDrawable;
            // Fades as long as a frame make each gradient blend continuously into the next.
            anim.setEnterFadeDuration(frameDuration);
            anim.setExitFadeDuration(frameDuration);
            anim.start();
        }
    }

    /**
     * Lightens the color based on HSL lightness.
     */
    private int lighten(int color, float factor) {
        float[] hsl = new float[3];
        ColorUtils.colorToHSL(color, hsl);
        hsl[2] = Math.max(0f, Math.min(hsl[2] + factor, 1f));
        return ColorUtils.HSLToColor(hsl);
    }

    /**
     * Applies the background to the window and starts fade/animation if requested.
     */
    private void applyBackground(Window window, boolean fadeAnimation, TransitionDrawable transitionDrawable) {
        window.setBackgroundDrawable(transitionDrawable);
        if (fadeAnimation) {
            // Posted so it runs from the view's message queue after the background has been set.
            window.getDecorView().post(() -> startFadeAnimation(transitionDrawable));
        }
    }

    /**
     * Creates and applies an animated gradient background, transitioning from the previous one.
     */
    public void showBackground(Window window, boolean fadeAnimation, int baseColor, boolean isDarkMode) {
        applyBackground(window, fadeAnimation, buildCrossFade(baseColor, isDarkMode));
    }
}
