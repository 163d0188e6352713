/*
 * Drives MainActivity through a launcher start, a dial intent and repeated starts, against a local
 * ContentServer that supplies the theme index and files. setUp resets the shared instances of the
 * theme, preference and database classes. It also points NbbRemoteConfigReader at the server
 * through a system property, which tearDown clears before stopping the server. Helpers bind the
 * activity's layout, idle the main looper before looking up fragments, and lay out the view pager
 * and grid by hand so that their items exist. The tests cover the theme grid and tabs, the
 * dialpad, the banner's close choices and the permission layer.
 */
package com.dalberex.colorphone;

import static com.dalberex.colorphone.testutil.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalberex.colorphone.arrowtheme.db.ArrowThemeDatabase;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeRepository;
import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.dalberex.colorphone.testutil.CoreTestSupport;
import com.dalberex.colorphone.ui.contactspecificpreference.ContactsSpecificPrefFragment;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDatabase;
import com.dalberex.colorphone.ui.ringtones.RingtoneCategoriesActivity;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.colorphone.ui.themes.customthemes.CustomThemeManager;
import com.dalberex.colorphone.ui.themes.customthemes.CustomThemesActivity;
import com.dalberex.colorphone.ui.themes.customthemes.CustomThemesFragment;
import com.dalberex.colorphone.ui.themes.main.ArrowThemesFragment;
import com.dalberex.stubserver.ContentServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

import app.databinding.FragmentArrowThemeByCategoryBinding;
import app.databinding.MainBinding;
import app.databinding.PermissionsBinding;
import defaults.DefaultTheme;
import prefs.DownloadRecordStore;
import prefs.ThemePreferences;
import ui.theme.detail.ThemeDetailFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        CoreTestSupport.resetSingletons(ArrowThemesRepository.class, CustomThemeManager.class,
                ArrowThemeRepository.class, ArrowThemeDatabase.class, DownloadRecordStore.class,
                ThemePreferences.class, CspDataSource.class, CspDatabase.class, DefaultTheme.class);
        // Port 0 is passed, so the server's address is read back from getBaseUrl rather than
        // fixed.
        server = ContentServer.start(new File(ContentServer.DEFAULT_CONTENT_DIR), 0);
        System.setProperty(NbbRemoteConfigReader.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @After
    public void tearDown() {
        // Cleared so that tests in other classes go back to the default config address.
        System.clearProperty(NbbRemoteConfigReader.BASE_URL_PROPERTY);
        server.stop();
    }

    /** The launcher as the home screen starts it: the manifest's MAIN/LAUNCHER activity. */
    private ActivityController<MainActivity> launch() {
        // Uses the launch intent the package manager resolves from the manifest, so the launcher
        // entry itself is exercised.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private void grantEverything() {
        // With these permissions and the dialer role granted, the permission layer is expected to
        // stay hidden, as the first test asserts.
        shadowOf(app).grantPermissions(MainActivity.MUST_HAVE_PERMISSIONS);
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
    }

    /** The views of the activity's own layout. */
    private static MainBinding binding(MainActivity activity) {
        // The first child of the content frame is the root the activity inflated, and MainBinding
        // binds it without inflating again.
        return MainBinding.bind(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    private static Fragment shown(MainActivity activity) {
        // Tab switches and taps commit fragment transactions later, so idling runs them before the
        // container is read.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.mainFragmentContainer);
    }

    private static void layOut(View view) {
        // Exact 1080 × 1920 specs give the pager and the grid a size; without a layout pass
        // RecyclerView creates no view holders to find.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static RecyclerView themeGrid(MainActivity activity) {
        ViewPager2 pager = activity.findViewById(R.id.themeCategoryViewPager);
        layOut(pager);
        // ViewPager2's first child is its internal RecyclerView, and adapter position 0 is the
        // first category page.
        RecyclerView.ViewHolder page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0);
        RecyclerView grid = FragmentArrowThemeByCategoryBinding.bind(page.itemView).themeRecyclerView;
        // The grid is laid out again on every call, so repeated calls inside await pick up items
        // that arrived from the server since the previous call.
        layOut(grid);
        return grid;
    }

    private static DialogFragment dialog(MainActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String dialpadText(MainActivity activity) {
        // The dialpad must already be shown under this tag when this is called.
        Dialog dialpad = dialog(activity, "InCallDialpadBottomDialogFragment").getDialog();
        return ((TextView) dialpad.findViewById(R.id.dialpad_edit_text)).getText().toString();
    }

    @Test
    public void launcherShowsServerThemesSwitchesTabsAndOpensSettingsAndDialpad() throws Exception {
        grantEverything();
        MainActivity activity = launch().get();
        assertEquals(MainActivity.class.getName(), app.getPackageManager()
                .getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
        assertTrue(activity.getApplication() instanceof App);
        MainBinding binding = binding(activity);
        // Hidden because grantEverything ran before the launch.
        assertEquals(View.GONE, binding.permissionBinding.rootFrame.getVisibility());

        // The theme grid: the custom-theme slot, then the server's three themes; a tap opens the
        // detail in the main screen's container.
        assertTrue(shown(activity) instanceof ArrowThemesFragment);
        // The server's themes arrive asynchronously, so the test polls until the grid holds the
        // custom slot plus three server themes, 1 + 3 = 4.
        await(() -> themeGrid(activity).getAdapter().getItemCount() == 4);
        // The customize bar's text is light on the dark screen.
        assertEquals(app.getColor(R.color.databinding_text_light), ((TextView) ((ViewGroup) activity
                .findViewById(R.id.relCustomizeThemMenuContainer)).getChildAt(0)).getCurrentTextColor());
        // The custom-theme slot, empty while there is no custom theme, opens the custom themes.
        themeGrid(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(CustomThemesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Position 1 is the first server theme, and tapping it replaces the container's fragment
        // with the detail.
        themeGrid(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(shown(activity) instanceof ThemeDetailFragment);

        // Each tab selection is checked through shown, which idles so that the replacement
        // fragment is in place.
        binding.bottomNavView.setSelectedItemId(R.id.main_tab_custom_themes);
        assertTrue(shown(activity) instanceof CustomThemesFragment);
        binding.bottomNavView.setSelectedItemId(R.id.main_tab_contact_themes);
        assertTrue(shown(activity) instanceof ContactsSpecificPrefFragment);
        binding.bottomNavView.setSelectedItemId(R.id.main_tab_themes);
        assertTrue(shown(activity) instanceof ArrowThemesFragment);
        // The back stack of the earlier detail went with the tab change.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());

        // Ringtones opens its own screen and the themes tab stays selected.
        binding.bottomNavView.setSelectedItemId(R.id.main_tab_ringtones);
        assertEquals(RingtoneCategoriesActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Ringtones is a separate activity, so the selection returns to the themes tab.
        assertEquals(R.id.main_tab_themes, binding.bottomNavView.getSelectedItemId());

        binding.menuSettingsIcon.performClick();
        // The settings icon opens the dialog under the same tag that SettingsDialogTest looks up.
        assertNotNull(dialog(activity, "SettingsDialogFragment"));

        // The grid's dialpad button opens the dialpad, empty.
        activity.findViewById(R.id.mainDialpadButton).performClick();
        // Opened from the grid with no number, so the field is empty.
        assertEquals("", dialpadText(activity));
    }

    @Test
    public void dialIntentOpensDialpadWithTheNumber() {
        grantEverything();
        // setClass aims the dial intent at MainActivity directly, and the digits of the tel:
        // number fill the dialpad.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:5551234")).setClass(app, MainActivity.class)).setup().get();
        assertEquals("5551234", dialpadText(activity));
    }

    /**
     * Opens the close confirmation, sets the never-ask box and presses the given button, then
     * idles so that the banner reacts before the caller asserts.
     */
    private static void closeBanner(MainActivity activity, boolean neverAsk, int button) {
        binding(activity).criticalTipsBannerClose.performClick();
        Dialog confirm = dialog(activity, "CriticalBannerCloseConfirmationDialogFragment").getDialog();
        ((CheckBox) confirm.findViewById(R.id.chkNeverAskAgain)).setChecked(neverAsk);
        confirm.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerCancelKeepsItHideHidesOnceNeverAskHidesForGood() {
        grantEverything();
        MainActivity activity = launch().get();
        View banner = binding(activity).criticalTipsBanner;
        // Visible on a fresh start because the battery saver still covers the app.
        assertEquals(View.VISIBLE, banner.getVisibility());

        // Cancel keeps the banner even with never-ask ticked, so the box counts only together with
        // Hide.
        closeBanner(activity, true, R.id.btnCancel);
        assertEquals(View.VISIBLE, banner.getVisibility());
        closeBanner(activity, false, R.id.btnHide);
        assertEquals(View.GONE, banner.getVisibility());

        // "Hide" holds for this screen only; "never ask" for every later start.
        MainActivity second = launch().get();
        // The plain Hide from the earlier start does not carry over to this new start.
        assertEquals(View.VISIBLE, binding(second).criticalTipsBanner.getVisibility());
        closeBanner(second, true, R.id.btnHide);
        assertEquals(View.GONE, binding(second).criticalTipsBanner.getVisibility());
        // Hide with never-ask ticked keeps the banner away on a third start.
        assertEquals(View.GONE, binding(launch().get()).criticalTipsBanner.getVisibility());

        // Once the battery saver spares the app there is nothing to tell.
        app.getSharedPreferences("main_preferences", 0).edit().clear().commit();
        // Clearing main_preferences first removes the stored never-ask choice, so the hidden
        // banner after this launch comes from the battery setting alone.
        shadowOf(app.getSystemService(PowerManager.class)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        assertEquals(View.GONE, binding(launch().get()).criticalTipsBanner.getVisibility());
    }

    @Test
    public void permissionLayerShowsUntilPermissionsAndDialerRoleAreGranted() {
        // grantEverything is not called here, so the layer starts with both the permission part
        // and the default-caller part showing.
        ActivityController<MainActivity> controller = launch();
        MainActivity activity = controller.get();
        PermissionsBinding layer = binding(activity).permissionBinding;
        assertEquals(View.VISIBLE, layer.rootFrame.getVisibility());
        assertEquals(View.VISIBLE, layer.frameBottomPermission.getVisibility());
        assertEquals(View.VISIBLE, layer.relDefaultCaller.getVisibility());

        // The request must ask for exactly MUST_HAVE_PERMISSIONS, in that order.
        layer.btnAllowMustHavePermission.performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Arrays.asList(MainActivity.MUST_HAVE_PERMISSIONS), Arrays.asList(request.requestedPermissions));
        shadowOf(app).grantPermissions(MainActivity.MUST_HAVE_PERMISSIONS);
        int[] granted = new int[MainActivity.MUST_HAVE_PERMISSIONS.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // The result is delivered by hand with every code set to granted, after the shadow grant,
        // so that any recheck of the permissions also sees them.
        activity.onRequestPermissionsResult(request.requestCode, MainActivity.MUST_HAVE_PERMISSIONS, granted);
        assertEquals(View.GONE, layer.frameBottomPermission.getVisibility());
        // The root layer stays because the dialer role has not been granted yet.
        assertEquals(View.VISIBLE, layer.rootFrame.getVisibility());

        // The role is asked of the system; the layer goes once the app is the default dialer.
        layer.btnDefaultCallerApp.performClick();
        // The role request goes out as a system intent started for result.
        assertEquals("android.app.role.action.REQUEST_ROLE",
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
        // Pausing and resuming makes the activity check again, now that the shadow reports the app
        // as the default dialer.
        controller.pause().resume();
        assertEquals(View.GONE, layer.rootFrame.getVisibility());
    }
}
