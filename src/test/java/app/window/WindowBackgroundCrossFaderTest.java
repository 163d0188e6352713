/*
 * Checks how WindowBackgroundCrossFader chains window backgrounds. Each call to showBackground
 * puts a TransitionDrawable on the decor view, and its second layer is an AnimationDrawable. The
 * next call uses that layer as its starting layer, so a change fades from the old background to
 * the new one.
 */
package app.window;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowBackgroundCrossFaderTest {

    @Test
    public void showBackgroundSetsTransitionFromThePreviousBackground() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WindowBackgroundCrossFader fader = new WindowBackgroundCrossFader();

        fader.showBackground(activity.getWindow(), false, Color.BLUE, false);
        Drawable firstBackground = activity.getWindow().getDecorView().getBackground();
        assertTrue(firstBackground instanceof TransitionDrawable);
        TransitionDrawable first = (TransitionDrawable) firstBackground;
        assertTrue(first.getDrawable(1) instanceof AnimationDrawable);
        // The first call has nothing to fade from, so both layers are the same drawable.
        assertSame(first.getDrawable(0), first.getDrawable(1));

        fader.showBackground(activity.getWindow(), true, Color.RED, true);
        TransitionDrawable second = (TransitionDrawable) activity.getWindow().getDecorView().getBackground();
        // The earlier end layer becomes the new start layer, and the new end layer is a different
        // drawable.
        assertSame(first.getDrawable(1), second.getDrawable(0));
        assertTrue(second.getDrawable(1) != second.getDrawable(0));
    }
}
