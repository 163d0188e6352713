package com.dalberex.colorphone.ui.themes.customthemes;

import static com.dalberex.colorphone.testutil.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.testutil.CoreTestSupport;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDatabase;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.colorphone.ui.themes.ThemeRingtoneRepository;
import com.dalberex.colorphone.ui.themes.preview.CallerBgPreviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import constants.PermissionType;
import defaults.DefaultTheme;
import prefs.ThemePreferences;

@RunWith(RobolectricTestRunner.class)
public class CustomThemesTest {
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
    private File themeDir;
    private File musicDir;

    @Before
    public void setUp() throws Exception {
        CoreTestSupport.resetSingletons(CustomThemeManager.class, ArrowThemesRepository.class,
                ThemePreferences.class, CspDataSource.class, CspDatabase.class, DefaultTheme.class,
                ThemeRingtoneRepository.class);
        themeDir = new File(app.getFilesDir(), "custom_thm");
        musicDir = new File(app.getFilesDir(), "custom_bgm");
        themeDir.mkdirs();
        musicDir.mkdirs();
        shadowOf(app).grantPermissions(PermissionType.RINGTONE.getPermissions());
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_SETTINGS);
        Robolectric.setupContentProvider(PhoneRingtones.class, MediaStore.AUTHORITY);
    }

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
        Activity activity = Robolectric.buildActivity(CustomIndividualThemeActivity.class, intent).setup().get();
        Fragment fragment = ((CustomIndividualThemeActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.fragmentContainer);
        assertTrue(fragment instanceof ThemeSelectionFragment);
        return fragment;
    }

    /** Picks the phone's ringtone in the ringtone chooser the preview opened. */
    private static void chooseRingtone(Fragment preview) throws Exception {
        await(() -> preview.getChildFragmentManager().findFragmentByTag("RingtoneSetDialogFragment") != null);
        DialogFragment chooser = (DialogFragment) preview.getChildFragmentManager().findFragmentByTag("RingtoneSetDialogFragment");
        RecyclerView list = chooser.getDialog().findViewById(R.id.recyclerRingtones);
        await(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
    }

    @Test
    public void previewAppliesTheCustomThemeAsCallerShow() throws Exception {
        write(themeDir, "custom_theme_111.mp4", System.currentTimeMillis());
        Fragment preview = preview(new Intent(app, CustomIndividualThemeActivity.class).putExtra("id", "custom_theme_111"));
        View view = preview.requireView();
        assertEquals(View.GONE, view.findViewById(R.id.btnSetCallerShowCsp).getVisibility());

        view.findViewById(R.id.btnSetCallerShow).performClick();
        chooseRingtone(preview);
        Activity activity = preview.requireActivity();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent callerPreview = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallerBgPreviewActivity.class.getName(), callerPreview.getComponent().getClassName());
        assertEquals("custom_theme_111", callerPreview.getStringExtra("id"));
        assertEquals("custom_theme_111", ThemePreferences.getInstance(app).getSelectedThemeId());
        assertEquals("Caller show set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void previewAppliesTheCustomThemeForOneContact() throws Exception {
        write(themeDir, "custom_theme_111.mp4", System.currentTimeMillis());
        Intent intent = new Intent(app, CustomIndividualThemeActivity.class).putExtra("id", "custom_theme_111")
                .putExtra("arg_csp", new ContactSpecificPref(7, null, null));
        Fragment preview = preview(intent);
        View view = preview.requireView();
        assertEquals(View.GONE, view.findViewById(R.id.btnSetCallerShow).getVisibility());

        view.findViewById(R.id.btnSetCallerShowCsp).performClick();
        chooseRingtone(preview);
        await(() -> "Set successfully".equals(ShadowToast.getTextOfLatestToast()));
        try (Cursor c = CspDatabase.getInstance(app).query("SELECT theme_id FROM ContactSpecificPrefTable WHERE contact_id = 7", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("custom_theme_111", c.getString(0));
        }
        // Only the contact gets the theme.
        assertEquals(DefaultTheme.ID, ThemePreferences.getInstance(app).getSelectedThemeId());
        assertNull(shadowOf(preview.requireActivity()).getNextStartedActivity());
    }
}
