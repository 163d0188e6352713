/*
 * Robolectric tests for the rating popup and two settings guide screens. Tapping star N checks
 * stars 1 to N and unchecks the rest, even after a higher star was tapped first, and the positive
 * button opens the store page with ACTION_VIEW and closes the popup. The battery saver guide opens
 * the battery optimization settings, and the display-over-others guide closes from its button.
 */
package com.dalberex.colorphone.ui.rateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.CheckBox;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.thirdparty.BatterySaverSettingGuideActivity;
import com.dalberex.colorphone.ui.thirdparty.OppoDisplayOverOthersGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatingAndGuidesTest {

    /**
     * Kept in star order, so index i holds star i + 1.
     */
    private static final int[] STARS = {R.id.chkStar1, R.id.chkStar2, R.id.chkStar3,
            R.id.chkStar4, R.id.chkStar5};

    @Test
    public void starsCheckUpToTheTappedOneAndPositiveOpensTheStorePage() {
        PopUpRatingDlgActivity activity =
                Robolectric.buildActivity(PopUpRatingDlgActivity.class).setup().get();

        activity.findViewById(R.id.chkStar4).performClick();
        assertChecked(activity, 4);
        // Tapping a lower star after a higher one unchecks stars 3 and 4.
        activity.findViewById(R.id.chkStar2).performClick();
        assertChecked(activity, 2);

        activity.findViewById(R.id.btnPositive).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.dalberex.colorphone", store.getDataString());
        // The popup finishes after starting the store intent.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void guidesOpenBatterySettingsAndClose() {
        BatterySaverSettingGuideActivity battery =
                Robolectric.buildActivity(BatterySaverSettingGuideActivity.class).setup().get();
        battery.findViewById(R.id.btnOpenBatterySettings).performClick();
        // The guide's button starts the system screen for battery optimization exceptions.
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS,
                shadowOf(battery).getNextStartedActivity().getAction());

        OppoDisplayOverOthersGuideActivity oppo =
                Robolectric.buildActivity(OppoDisplayOverOthersGuideActivity.class).setup().get();
        oppo.findViewById(R.id.btnClose).performClick();
        assertTrue(oppo.isFinishing());
    }

    /**
     * Star i + 1 must be checked exactly when i is below the rating: for a rating of 2, stars 1
     * and 2 are checked and stars 3 to 5 are not. The message names the star that fails.
     */
    private static void assertChecked(PopUpRatingDlgActivity activity, int rating) {
        for (int i = 0; i < STARS.length; i++) {
            assertEquals("star " + (i + 1), i < rating,
                    ((CheckBox) activity.findViewById(STARS[i])).isChecked());
        }
    }
}
