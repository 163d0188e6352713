/*
 * Checks the settings dialog opened through SettingsDialog.showWhenActive. Each shortcut button
 * must start its own screen, and the reset button must restore the default theme. Both tests look
 * the dialog fragment up by tag after idling the main looper. The reset test first resets the
 * shared instances of the theme and preference classes, so that a selection left by another test
 * cannot affect the result.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeDatabase;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeRepository;
import com.dalberex.colorphone.testutil.CoreTestSupport;
import com.dalberex.colorphone.ui.billing.NbbBillingActivity;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDatabase;
import com.dalberex.colorphone.ui.rateus.PopUpRatingDlgActivity;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.colorphone.ui.themes.customthemes.CustomThemeManager;
import com.dalberex.colorphone.ui.thirdparty.BatterySaverSettingGuideActivity;
import com.dalberex.colorphone.ui.thirdparty.OppoDisplayOverOthersGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import defaults.DefaultTheme;
import prefs.ThemePreferences;

@RunWith(RobolectricTestRunner.class)
public class SettingsDialogTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own activity.
     */
    private final FragmentActivity activity =
            Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void eachShortcutStartsItsScreen() {
        Dialog dialog = show();
        // Buttons and expected screens are paired by index, so the two arrays must keep the same
        // length and order.
        int[] buttons = {R.id.btnRateUs, R.id.btnMiuiSettings, R.id.btnOppoSettings,
                R.id.btnPremiumZone};
        Class<?>[] screens = {PopUpRatingDlgActivity.class, BatterySaverSettingGuideActivity.class,
                OppoDisplayOverOthersGuideActivity.class, NbbBillingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            dialog.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the start it returns, so each click is checked
            // against its own intent.
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void resetToDefaultThemeSelectsItAndSaysSo() throws Exception {
        CoreTestSupport.resetSingletons(ArrowThemesRepository.class, CustomThemeManager.class,
                ArrowThemeRepository.class, ArrowThemeDatabase.class, ThemePreferences.class,
                CspDataSource.class, CspDatabase.class, DefaultTheme.class);
        ThemePreferences prefs = ThemePreferences.getInstance(activity);
        // Selects some other theme first so that the reset has something to change.
        prefs.select("t0001");
        show().findViewById(R.id.btnResetToDefaultTheme).performClick();
        // The reset finishes after the click returns, so the test waits for the toast before
        // reading the preference.
        CoreTestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(DefaultTheme.ID, prefs.getSelectedThemeId());
        assertEquals(activity.getString(R.string.set_success), ShadowToast.getTextOfLatestToast());
    }

    private Dialog show() {
        SettingsDialog.showWhenActive(activity.getSupportFragmentManager(), activity);
        // Runs the pending fragment transaction so that the dialog exists before the lookup.
        ShadowLooper.idleMainLooper();
        return ((DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("SettingsDialogFragment")).requireDialog();
    }
}
