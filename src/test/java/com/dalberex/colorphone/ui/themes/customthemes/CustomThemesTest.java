/*
 * Robolectric tests for the custom theme list screen, the per-theme preview it opens, and the path
 * into both from the contact theme picker. Each test writes small placeholder videos, and
 * sometimes music, into the app's custom_thm and custom_bgm folders with chosen modification
 * times. It then builds the real activities and drives them by clicks, polling with await until
 * grids, dialogs and toasts settle. The helpers chain in order: list builds the grid, open taps a
 * row and returns the intent it started, preview builds that screen, and chooseRingtone answers
 * the ringtone chooser the preview raised.
 */
package com.dalberex.colorphone.ui.themes.customthemes;

import static com.dalberex.colorphone.testutil.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeDatabase;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeRepository;
import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.dalberex.colorphone.testutil.CoreTestSupport;
import com.dalberex.colorphone.ui.contactspecificpreference.ArrowThemePickerActivity;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDatabase;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.colorphone.ui.themes.ThemeRingtoneRepository;
import com.dalberex.colorphone.ui.themes.preview.CallerBgPreviewActivity;
import com.dalberex.stubserver.ContentServer;
import com.nbbcore.ads.NbbAppOpenAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import app.dialogs.PhotoVideoStoragePermissionDialog;
import app.dialogs.ProcessDialogFragment;
import constants.PermissionType;
import defaults.DefaultTheme;
import prefs.DownloadRecordStore;
import prefs.ThemePreferences;
import profiles.ProfileStore;

@RunWith(RobolectricTestRunner.class)
public class CustomThemesTest {
    /** The phone's ringtones: one built-in ringtone. */
    public static class PhoneRingtones extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every query gets a cursor with the caller's own projection. The row holds two values, so
         * the projection must have exactly two columns or MatrixCursor.addRow throws.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Only the internal audio URI gets a row (id 1), so the chooser lists exactly one
            // ringtone; chooseRingtone waits for that single row.
            if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) cursor.addRow(new Object[]{1L, "Morning Bell"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes change nothing here: insert returns no URI and delete and update report zero
         * rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private File themeDir;
    private File musicDir;
    /**
     * Set only by the contact picker test; tearDown stops it when it is non-null.
     */
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test writes its files, so instances held by the listed classes are
        // reset first and one test's state does not carry into the next.
        CoreTestSupport.resetSingletons(CustomThemeManager.class, ArrowThemesRepository.class,
                ThemePreferences.class, CspDataSource.class, CspDatabase.class, DefaultTheme.class,
                ThemeRingtoneRepository.class, ArrowThemeRepository.class, ArrowThemeDatabase.class,
                DownloadRecordStore.class, ProfileStore.class);
        // The folders where theme videos (custom_thm) and their music (custom_bgm) live; mkdirs
        // creates them so write can open files inside.
        themeDir = new File(app.getFilesDir(), "custom_thm");
        musicDir = new File(app.getFilesDir(), "custom_bgm");
        themeDir.mkdirs();
        musicDir.mkdirs();
        // Ringtone and write-settings permissions are granted up front, so the caller-show and
        // contact flows reach the ringtone chooser without a permission prompt.
        shadowOf(app).grantPermissions(PermissionType.RINGTONE.getPermissions());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        // Registered under MediaStore.AUTHORITY, so media queries from the app resolve to
        // PhoneRingtones.
        Robolectric.setupContentProvider(PhoneRingtones.class, MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // The contact test points the remote config reader at its local server through this
        // property; clearing it keeps later tests off that URL.
        System.clearProperty(NbbRemoteConfigReader.BASE_URL_PROPERTY);
        if (server != null) server.stop();
        // The list screens are left started: let the app-open ad show again for later tests.
        NbbAppOpenAd.setAdPermittedToShow("CustomThemesActivity", true);
    }

    /**
     * Writes 16 zero bytes and then sets the modification time, which the list screen sorts on, so
     * each test controls the order of the grid.
     */
    private static File write(File dir, String name, long modified) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[16]);
        }
        f.setLastModified(modified);
        return f;
    }

    /** The preview screen for the intent, and its ThemeSelectionFragment. */
    private Fragment preview(Intent intent) {
        // setup() takes the activity through create, start and resume, so the fragment is already
        // attached when it is looked up.
        Activity activity = Robolectric.buildActivity(CustomIndividualThemeActivity.class, intent).setup().get();
        Fragment fragment = ((CustomIndividualThemeActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        assertTrue(fragment instanceof ThemeSelectionFragment);
        return fragment;
    }

    /** Picks the phone's ringtone in the ringtone chooser the preview opened. */
    private static void chooseRingtone(Fragment preview) throws Exception {
        // The chooser is added asynchronously to the preview's child fragment manager, so this
        // polls until the tag appears before casting.
        await(() -> preview.getChildFragmentManager().findFragmentByTag("RingtoneSetDialogFragment") != null);
        DialogFragment chooser = (DialogFragment) preview.getChildFragmentManager().findFragmentByTag("RingtoneSetDialogFragment");
        RecyclerView list = chooser.getDialog().findViewById(R.id.recyclerRingtones);
        // Its RecyclerView lays out after the dialog shows; the wait ensures getChildAt(0) is the
        // single PhoneRingtones row.
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
    }

    /** The custom themes screen, once its grid shows the given number of themes. */
    private RecyclerView list(Intent intent, int count) throws Exception {
        Activity activity = Robolectric.buildActivity(CustomThemesActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(R.id.themesRecycler);
        // Both counts are checked because the adapter can hold its items before the rows are laid
        // out, and open clicks laid-out children.
        await(() -> grid.getChildCount() == count && grid.getAdapter().getItemCount() == count);
        return grid;
    }

    /** Taps a theme in the grid and returns the screen it started. */
    private static Intent open(RecyclerView grid, int position) {
        grid.getChildAt(position).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so each call to open
        // consumes exactly one started screen.
        Intent started = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
        assertEquals(CustomIndividualThemeActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    @Test
    public void listShowsCustomThemesNewestFirstAndOpensTheTappedOne() throws Exception {
        long now = System.currentTimeMillis();
        // Theme 111 is 20 s old, 222 is 10 s old and holiday is newest. Only two rows are
        // expected, so holiday.mp4, which lacks the custom_theme_ prefix, is left out, and 222
        // comes first as the newer file.
        write(themeDir, "custom_theme_111.mp4", now - 20_000);
        write(themeDir, "custom_theme_222.mp4", now - 10_000);
        write(themeDir, "holiday.mp4", now);
        // The fake caller name is stored under "name_" plus String.hashCode of the theme id, in
        // the fake_caller_profiles preferences.
        app.getSharedPreferences("fake_caller_profiles", 0).edit()
                .putString("name_" + "custom_theme_222".hashCode(), "Mom").commit();
        RecyclerView grid = list(new Intent(app, CustomThemesActivity.class), 2);
        // From the plain list, with no contact, each row shows its edit icon.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.imgEditTheme).getVisibility());

        assertEquals("custom_theme_222", open(grid, 0).getStringExtra("id"));
        Intent second = open(grid, 1);
        assertEquals("custom_theme_111", second.getStringExtra("id"));
        // Opened without a contact, so no arg_csp extra is passed to the preview.
        assertNull(second.getParcelableExtra("arg_csp"));

        // Making a theme needs the photo and video permission first.
        Activity activity = (Activity) grid.getContext();
        activity.findViewById(R.id.addButton).performClick();
        // Idling the main looper runs the work the click posted before the fragment manager is
        // inspected.
        shadowMainLooper().idle();
        Fragment list = ((CustomThemesActivity) activity).getSupportFragmentManager().findFragmentById(R.id.customThemesContainer);
        assertTrue(list.getChildFragmentManager().findFragmentByTag(PhotoVideoStoragePermissionDialog.TAG) instanceof DialogFragment);
        // Without the photo and video permission, the click only raises
        // PhotoVideoStoragePermissionDialog in the list fragment's child manager and starts
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(app).grantPermissions(PermissionType.PHOTO_VIDEO.getPermissions());
        // Once the permission is granted, the same button opens MediaPickEditActivity.
        activity.findViewById(R.id.addButton).performClick();
        shadowMainLooper().idle();
        assertEquals(MediaPickEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The theme's fake caller shows on its row; the row reused for a theme without one shows none.
        RecyclerView.ViewHolder row = grid.getChildViewHolder(grid.getChildAt(0));
        TextView caller = row.itemView.findViewById(R.id.fakeProfileName);
        assertEquals("Mom", caller.getText().toString());
        // Row 0 shows 222, which has the name Mom. Rebinding it to position 1 (theme 111, which
        // has no saved name) must clear the text rather than keep Mom.
        grid.getAdapter().bindViewHolder(row, 1);
        assertEquals("", caller.getText().toString());
    }

    @Test
    public void deleteAfterConfirmationRemovesVideoAndMusic() throws Exception {
        long now = System.currentTimeMillis();
        // Theme 111's video is older, so it sits at grid position 1. Its music file shares the
        // base name custom_theme_111.
        File video = write(themeDir, "custom_theme_111.mp4", now - 20_000);
        File music = write(musicDir, "custom_theme_111.mp3", now);
        write(themeDir, "custom_theme_222.mp4", now - 10_000);
        RecyclerView grid = list(new Intent(app, CustomThemesActivity.class), 2);

        grid.getChildAt(1).findViewById(R.id.imgEditTheme).performClick();
        // The edit icon opens a popup window; its delete entry raises the confirmation
        // AlertDialog.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txtDeleteTheme).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Cancel keeps the theme.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the dialog is cancelled, any posted work runs before the file is checked, so a
        // deletion scheduled by the cancel would be caught.
        shadowMainLooper().idle();
        assertTrue(video.exists());

        grid.getChildAt(1).findViewById(R.id.imgEditTheme).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.txtDeleteTheme).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deletion and reloading the list may finish after the click, so this waits for one item
        // both in the adapter and on screen.
        await(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        assertFalse(video.exists());
        // Deleting a theme also removes the .mp3 with the same base name from custom_bgm.
        assertFalse(music.exists());
        assertEquals("custom_theme_222", open(grid, 0).getStringExtra("id"));
    }

    @Test
    public void previewAppliesTheCustomThemeAsCallerShow() throws Exception {
        write(themeDir, "custom_theme_111.mp4", System.currentTimeMillis());
        Fragment preview = preview(new Intent(app, CustomIndividualThemeActivity.class).putExtra("id", "custom_theme_111"));
        View view = preview.requireView();
        // Without arg_csp the preview offers only the global caller-show button and hides the
        // per-contact one.
        assertEquals(View.GONE, view.findViewById(R.id.btnSetCallerShowCsp).getVisibility());

        view.findViewById(R.id.btnSetCallerShow).performClick();
        chooseRingtone(preview);
        Activity activity = preview.requireActivity();
        // peekNextStartedActivity leaves the intent queued, so the getNextStartedActivity below
        // still returns it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent callerPreview = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallerBgPreviewActivity.class.getName(), callerPreview.getComponent().getClassName());
        assertEquals("custom_theme_111", callerPreview.getStringExtra("id"));
        // Setting the caller show also stores this theme as the selected theme in
        // ThemePreferences.
        assertEquals("custom_theme_111", ThemePreferences.getInstance(app).getSelectedThemeId());
        assertEquals("Caller show set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsThemePickerAppliesACustomThemeToTheContact() throws Exception {
        write(themeDir, "custom_theme_111.mp4", System.currentTimeMillis());
        // A local ContentServer serves its default content folder. The base URL property below
        // points NbbRemoteConfigReader at it for the picker screen.
        server = ContentServer.start(new File(ContentServer.DEFAULT_CONTENT_DIR), 0);
        System.setProperty(NbbRemoteConfigReader.BASE_URL_PROPERTY, server.getBaseUrl());
        // A ContactSpecificPref for contact 7, with its other two fields null, marks the picker as
        // working for that contact.
        Activity picker = Robolectric.buildActivity(ArrowThemePickerActivity.class, new Intent()
                .putExtra("arg_csp", new ContactSpecificPref(7, null, null))).setup().get();
        picker.findViewById(R.id.relCustomizeThemMenuContainer).performClick();
        // The customize menu starts the custom themes screen; its intent is built into the list,
        // which here holds the one theme written above.
        RecyclerView grid = list(shadowOf(picker).getNextStartedActivity(), 1);
        // Deleting is not offered while picking for a contact.
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.imgEditTheme).getVisibility());
        Fragment preview = preview(open(grid, 0));
        View view = preview.requireView();
        // When opened for a contact, the roles are reversed: only the per-contact button shows.
        assertEquals(View.GONE, view.findViewById(R.id.btnSetCallerShow).getVisibility());

        view.findViewById(R.id.btnSetCallerShowCsp).performClick();
        chooseRingtone(preview);
        // Saving for the contact runs asynchronously behind a processing dialog, so the test waits
        // for the success toast.
        await(() -> "Set successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The processing dialog closes with the result.
        assertNull(preview.getChildFragmentManager().findFragmentByTag(ProcessDialogFragment.TAG));
        // The choice is read straight from ContactSpecificPrefTable: contact 7's row must hold the
        // custom theme id.
        try (Cursor c = CspDatabase.getInstance(app).query("SELECT theme_id FROM ContactSpecificPrefTable WHERE contact_id = 7", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("custom_theme_111", c.getString(0));
        }
        // Only the contact gets the theme.
        assertEquals(DefaultTheme.ID, ThemePreferences.getInstance(app).getSelectedThemeId());
        // Unlike the caller-show path, a contact save starts no caller preview screen.
        assertNull(shadowOf(preview.requireActivity()).getNextStartedActivity());
    }
}
