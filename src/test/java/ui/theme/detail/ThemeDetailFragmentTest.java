package ui.theme.detail;

import static com.dalberex.colorphone.testutil.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeDatabase;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeRepository;
import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.dalberex.colorphone.testutil.CoreTestSupport;
import com.dalberex.colorphone.ui.base.BaseActivity;
import com.dalberex.colorphone.ui.billing.NbbBillingActivity;
import com.dalberex.colorphone.ui.contactspecificpreference.FlashCodeDemoActivity;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDatabase;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.colorphone.ui.themes.ThemeRingtoneRepository;
import com.dalberex.colorphone.ui.themes.customthemes.CustomThemeManager;
import com.dalberex.colorphone.ui.themes.preview.CallerBgPreviewActivity;
import com.dalberex.stubserver.ContentServer;
import com.nbbcore.billing.NbbBilling;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.dialogs.ProcessDialogFragment;
import app.dialogs.RecommendedBillingDialogFragment;
import app.prefs.FlashLedPrefs;
import constants.PermissionType;
import defaults.DefaultTheme;
import prefs.DownloadRecordStore;
import prefs.ThemePreferences;

@RunWith(RobolectricTestRunner.class)
public class ThemeDetailFragmentTest {
    private static final Uri PHONE_RINGTONE = Uri.parse("content://media/internal/audio/media/1");

    /** The phone's ringtones: one built-in ringtone. */
    public static class PhoneRingtones extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) cursor.addRow(new Object[]{1L, "Morning Bell"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ContentServer server;
    private BaseActivity activity;
    private ThemeDetailFragment fragment;

    @Before
    public void setUp() throws Exception {
        CoreTestSupport.resetSingletons(ArrowThemesRepository.class, CustomThemeManager.class,
                ArrowThemeRepository.class, ArrowThemeDatabase.class, DownloadRecordStore.class,
                ThemePreferences.class, FlashLedPrefs.class, CspDataSource.class, CspDatabase.class,
                DefaultTheme.class, ThemeRingtoneRepository.class);
        server = ContentServer.start(new File(ContentServer.DEFAULT_CONTENT_DIR), 0);
        System.setProperty(NbbRemoteConfigReader.BASE_URL_PROPERTY, server.getBaseUrl());
        // Ringtone permissions are held.
        shadowOf(app).grantPermissions(PermissionType.RINGTONE.getPermissions());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        Robolectric.setupContentProvider(PhoneRingtones.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        System.clearProperty(NbbRemoteConfigReader.BASE_URL_PROPERTY);
        server.stop();
        NbbBilling.getInstance(app).setPremiumForTest(false);
    }

    /** The detail in a screen that, like the theme grid, keeps the catalogue in sync. */
    private void show(String themeId, ContactSpecificPref csp) {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        activity.getLifecycle().addObserver(ArrowThemesRepository.getInstance(activity).lifecycleObserver);
        fragment = ThemeDetailFragment.newInstance(themeId, csp);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowMainLooper().idle();
    }

    private Dialog dialog(String tag) {
        DialogFragment dialogFragment = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag(tag);
        return dialogFragment == null ? null : dialogFragment.getDialog();
    }

    /** Picks the phone's ringtone in the ringtone chooser. */
    private void chooseRingtone() throws Exception {
        await(() -> dialog("RingtoneSetDialogFragment") != null);
        RecyclerView list = dialog("RingtoneSetDialogFragment").findViewById(R.id.recyclerRingtones);
        await(() -> list.getChildCount() == 1);
        assertEquals("Morning Bell", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
    }

    @Test
    public void downloadsWithProgressThenAppliesAsCallerShow() throws Exception {
        show("t0001", null);
        await(() -> ArrowThemesRepository.getInstance(app).findLoadedTheme("t0001") != null);
        // Before the download, the caller preview plays the theme's remote video.
        CallerBgPreviewActivity remote = Robolectric.buildActivity(CallerBgPreviewActivity.class,
                new Intent(app, CallerBgPreviewActivity.class).putExtra("id", "t0001")).setup().get();
        assertEquals(server.getBaseUrl() + "arrow/themes/t0001.mp4", remote.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer).requireArguments().getString("video_url"));
        fragment.binding.btnSetCallerShow.performClick();

        // The progress dialog shows each message until the ringtone chooser opens.
        List<String> messages = new ArrayList<>();
        long end = System.currentTimeMillis() + 10_000;
        while (dialog("RingtoneSetDialogFragment") == null && System.currentTimeMillis() < end) {
            if (shadowMainLooper().isIdle()) Thread.sleep(5); else shadowMainLooper().runOneTask();
            Dialog progress = dialog(ProcessDialogFragment.TAG);
            String message = progress == null ? null : ((TextView) progress.findViewById(R.id.txtMessage)).getText().toString();
            if (message != null && !messages.contains(message)) messages.add(message);
        }
        assertEquals("Downloading…", messages.get(0));
        assertTrue(messages.toString(), messages.get(1).matches("Downloading… \\d+%"));
        assertTrue(new File(ArrowThemesRepository.getInstance(app).getThemeVideoPath("t0001")).isFile());

        chooseRingtone();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallerBgPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("t0001", preview.getStringExtra("id"));
        assertTrue(preview.getBooleanExtra("auto_launch_after_theme_set", false));
        assertEquals("t0001", ThemePreferences.getInstance(app).getSelectedThemeId());
        assertEquals(PHONE_RINGTONE, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Caller show set", ShadowToast.getTextOfLatestToast());

        CallerBgPreviewActivity shown = Robolectric.buildActivity(CallerBgPreviewActivity.class, preview).setup().get();
        assertTrue(shown.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ThemePlayerFragment);
        shown.findViewById(R.id.btnBackToPrevious).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void lockedPremiumThemeOffersOnlyUnlockUntilPaid() throws Exception {
        show("t0002", null);
        await(() -> fragment.binding.btnUnlock.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.binding.btnSetCallerShow.getVisibility());
        fragment.binding.btnUnlock.performClick();
        await(() -> dialog(RecommendedBillingDialogFragment.tag) != null);

        NbbBilling.getInstance(app).setPremiumForTest(true);
        show("t0002", null);
        await(() -> fragment.binding.btnSetCallerShow.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, fragment.binding.btnUnlock.getVisibility());
        assertEquals(View.GONE, fragment.binding.linPremium.getVisibility());
    }

    @Test
    public void appliesForOneContact() throws Exception {
        show(DefaultTheme.ID, new ContactSpecificPref(7, null, null));
        assertEquals(View.GONE, fragment.binding.btnSetCallerShow.getVisibility());
        fragment.binding.btnSetCallerShowCsp.performClick();
        chooseRingtone();
        await(() -> "Set successfully".equals(ShadowToast.getTextOfLatestToast()));
        try (Cursor c = CspDatabase.getInstance(app).query("SELECT theme_id FROM ContactSpecificPrefTable WHERE contact_id = 7", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(DefaultTheme.ID, c.getString(0));
        }
        // Only the contact gets the theme.
        assertEquals(DefaultTheme.ID, ThemePreferences.getInstance(app).getSelectedThemeId());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void setsTheVideoAsWallpaperThenClearsIt() throws Exception {
        show(DefaultTheme.ID, null);
        Bitmap frame = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(DefaultTheme.getInstance(app).theme.videoPath, 0, frame);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);

        fragment.binding.btnSetAsWallpaper.performClick();
        await(() -> dialog("SetAsWallpaperOrClearExistingDialogFragment") != null);
        dialog("SetAsWallpaperOrClearExistingDialogFragment").findViewById(R.id.btnSetAsWallpaper).performClick();
        shadowMainLooper().idle();
        assertEquals(View.VISIBLE, fragment.binding.loadingSpinner.getVisibility());
        await(() -> fragment.binding.loadingSpinner.getVisibility() == View.GONE);
        assertTrue(frame.sameAs(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM)));

        fragment.binding.btnSetAsWallpaper.performClick();
        await(() -> dialog("SetAsWallpaperOrClearExistingDialogFragment") != null);
        dialog("SetAsWallpaperOrClearExistingDialogFragment").findViewById(R.id.btnClearExisting).performClick();
        await(() -> "Wallpaper cleared".equals(ShadowToast.getTextOfLatestToast()));
        // (Robolectric's WallpaperManager.clear changes nothing it could show.)
        assertEquals(View.GONE, fragment.binding.loadingSpinner.getVisibility());
    }

    private int flashIcon() {
        return shadowOf(fragment.binding.imgFlashLED.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void flashDialogTogglesTheThemeFlagAndTheIconFollows() throws Exception {
        show(DefaultTheme.ID, null);
        assertEquals(R.drawable.flashlight_off_vector, flashIcon());
        fragment.binding.linFlash.performClick();
        await(() -> dialog("FlashLEDBottomDialogFragment") != null);
        View flashSwitch = dialog("FlashLEDBottomDialogFragment").findViewById(R.id.switchSpeakNumber);

        flashSwitch.performClick();
        shadowMainLooper().idle();
        assertTrue(ThemePreferences.getInstance(app).isFlashEnabled(DefaultTheme.ID));
        assertEquals(R.drawable.tourch_on_icon, flashIcon());
        flashSwitch.performClick();
        shadowMainLooper().idle();
        assertFalse(ThemePreferences.getInstance(app).isFlashEnabled(DefaultTheme.ID));
        assertEquals(R.drawable.flashlight_off_vector, flashIcon());

        dialog("FlashLEDBottomDialogFragment").findViewById(R.id.btnFlashCode).performClick();
        assertEquals(FlashCodeDemoActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void premiumRippleOffersBillingWithNoPriceWhenUnpaid() throws Exception {
        show(DefaultTheme.ID, null);
        assertEquals(View.VISIBLE, fragment.binding.linPremium.getVisibility());
        fragment.binding.ripplePremiumUpgrade.performClick();
        await(() -> dialog(RecommendedBillingDialogFragment.tag) != null);
        Dialog offer = dialog(RecommendedBillingDialogFragment.tag);
        assertEquals("Loading…", ((TextView) offer.findViewById(R.id.txtFreeTrial)).getText().toString());
        assertEquals("", ((TextView) offer.findViewById(R.id.price)).getText().toString());

        offer.findViewById(R.id.btnMoreOptions).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(NbbBillingActivity.class.getName(), more.getComponent().getClassName());
        NbbBillingActivity billing = Robolectric.buildActivity(NbbBillingActivity.class, more).setup().get();
        TextView error = billing.findViewById(R.id.error_textview);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals("No products are available right now.", error.getText().toString());
        assertNotNull(billing.findViewById(R.id.list));
    }
}
