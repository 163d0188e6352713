/*
 * Drives the ringtone activities end to end under Robolectric against the stub server, with fake
 * content providers standing in for the system's audio table and contacts. Each test opens a
 * screen and waits for the repository to fill its list. It then taps rows and dialog items through
 * small helpers. Finally it checks the result in the fakes: the default ringtone setting, the
 * bytes copied into the registered output stream, the inserted media row's flags, or the contacts'
 * custom ringtone. The helpers row and chooseAction rely on a forced layout pass, so a row can
 * only be reached if it lies inside the measured area.
 */
package com.dalberex.colorphone.ui.ringtones;

import static com.dalberex.colorphone.testutil.CoreTestSupport.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.testutil.CoreTestSupport;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDatabase;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.stubserver.ContentServer;
import com.nbbcore.core.Core;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import model.RingtoneItem;
import prefs.ThemePreferences;

/** The ringtone screens as the app joins them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class RingtoneScreensTest {
    /**
     * The first row inserted into FakeMediaStore gets id 1, so this is the URI the app writes to
     * and then assigns in every test here.
     */
    private static final Uri FIRST_AUDIO = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 1);

    /** Three contacts; remembers the custom ringtone written for each. */
    public static class FakeContacts extends ContentProvider {
        /**
         * Filled by update, keyed by the contact id parsed from the last segment of the URI.
         */
        final Map<Long, String> ringtones = new ConcurrentHashMap<>();

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the selection and always returns contacts 1 to 3, filling the first two
         * projection columns with the id and "Contact n".
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            for (long id = 1; id <= 3; id++) c.addRow(new Object[]{id, "Contact " + id});
            return c;
        }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) {
            // Keeps only the CUSTOM_RINGTONE value and reports one row updated whatever the URI.
            ringtones.put(ContentUris.parseId(uri), values.getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
            return 1;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    }

    private ContentServer server;
    private Application app;
    private RingtoneTestSupport.FakeMediaStore media;
    private final ByteArrayOutputStream copied = new ByteArrayOutputStream();

    @Before public void setUp() throws Exception {
        server = RingtoneTestSupport.startServer();
        // Resets the shared singletons these screens use beyond those the server start resets, so
        // no state carries over between tests.
        CoreTestSupport.resetSingletons(CspDataSource.class, CspDatabase.class, ThemePreferences.class,
                ArrowThemesRepository.class);
        app = RuntimeEnvironment.getApplication();
        // Registers the fake audio table under MediaStore's authority so the app's inserts,
        // queries and updates reach it.
        media = Robolectric.buildContentProvider(RingtoneTestSupport.FakeMediaStore.class).create(MediaStore.AUTHORITY).get();
        // Any stream the app opens for writing to FIRST_AUDIO lands in copied, which is how the
        // tests see the mp3 bytes that were saved.
        shadowOf(app.getContentResolver()).registerOutputStream(FIRST_AUDIO, copied);
    }

    @After public void tearDown() {
        RingtoneTestSupport.stopServer(server);
    }

    @Test public void categoriesHoldTheDaysOrderAndOpenTheirRingtones() throws Exception {
        // Building the activity triggers the catalogue load; the wait then treats category "u"
        // having one entry as the sign that the load is complete.
        RingtoneCategoriesActivity activity = Robolectric.buildActivity(RingtoneCategoriesActivity.class).setup().get();
        NbbRingtoneRepository repository = NbbRingtoneRepository.getInstance(app);
        await(() -> repository.getCategoryRingtonesLiveData().getValue() != null
                && repository.getCategoryRingtonesLiveData().getValue().get("u").length == 1);

        // The day's seed orders the index the same way all day.
        List<String> order = new ArrayList<>(Arrays.asList("01", "02", "u1", "m1"));
        // The seed is the CRC64 of today's date formatted as yy_MM_dd in UTF-8; shuffling the four
        // known ids with a Random built from that seed must give the same key order as the
        // repository's ringtone map.
        String day = new SimpleDateFormat("yy_MM_dd", Locale.US).format(new Date());
        Collections.shuffle(order, new Random(Core.CRC64(day.getBytes(StandardCharsets.UTF_8))));
        assertEquals(order, new ArrayList<>(repository.getRingtoneMapLiveData().getValue().keySet()));
        RingtoneItem[] trending = repository.getCategoryRingtonesLiveData().getValue().get("0");
        // Retaining only "01" and "02" keeps their relative day order, which the trending category
        // "0" must follow.
        order.retainAll(Arrays.asList("01", "02"));
        assertEquals(order, Arrays.asList(trending[0].id, trending[1].id));

        // Clicking adapter position 19 must start the by-category screen with category "h" and the
        // jazz thumbnail passed as extras.
        row(activity.findViewById(R.id.recyclerView), 19).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RingtonesByCategoryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("h", next.getStringExtra("category_id"));
        assertEquals(R.drawable.ringtone_jazz, next.getIntExtra("thumb_res_id", 0));
    }

    @Test public void searchFindsRingtonesByTitle() throws Exception {
        SearchRingtoneActivity activity = Robolectric.buildActivity(SearchRingtoneActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // All four catalogue ringtones show before any search.
        await(() -> list.getAdapter().getItemCount() == 4);

        ((EditText) activity.findViewById(R.id.edtSearch)).setText("BELL");
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Morning Bell", title(row(list, 0)));
    }

    @Test public void setAsRingtoneAsksForWriteSettingsThenMakesItTheDefault() throws Exception {
        ActivityController<RingtonesByCategoryActivity> controller = openCategory("0");
        // Denies the write-settings app op before the first menu action is picked.
        setWriteSettings(AppOpsManager.MODE_ERRORED);
        // Action 0 of the row's menu sets the ringtone as the default.
        chooseAction(controller.get(), "Morning Bell", 0);

        // Downloaded, then refused: the system screen for the right opens and nothing is set.
        await(() -> shadowOf(controller.get()).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent that peekNextStartedActivity only looked at.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertEquals(0, media.rows.size());

        // Granting the op and cycling pause and resume is what lets the screen carry on with the
        // pending set; the default then becomes FIRST_AUDIO.
        setWriteSettings(AppOpsManager.MODE_ALLOWED);
        controller.pause().resume();
        await(() -> FIRST_AUDIO.equals(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)));
        byte[] mp3 = Files.readAllBytes(new File(app.getFilesDir(), "ringtones/01.mp3").toPath());
        // The bytes copied into the media store equal the downloaded file.
        assertArrayEquals(mp3, copied.toByteArray());
        // Rows are added only by insert, so the first row is the copy, and it must be flagged as a
        // ringtone.
        assertTrue(media.rows.get(0).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
    }

    @Test public void saveToThePhoneCopiesTheMp3AndLeavesTheDefaultsAlone() throws Exception {
        ActivityController<RingtonesByCategoryActivity> controller = openCategory("0");
        // Action 1 opens the dialog that chooses between saving to media and setting an alarm.
        chooseAction(controller.get(), "Morning Bell", 1);
        String tag = "ChooseSaveLocalOrAlarmDialogFragment";
        await(() -> controller.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        ((DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tag))
                .requireDialog().findViewById(R.id.btnSaveToMedia).performClick();

        // The toast text is the completion signal; after it the bytes are copied, but neither the
        // ringtone nor the alarm default has been set.
        await(() -> "Ringtone saved".equals(ShadowToast.getTextOfLatestToast()));
        byte[] mp3 = Files.readAllBytes(new File(app.getFilesDir(), "ringtones/01.mp3").toPath());
        assertArrayEquals(mp3, copied.toByteArray());
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM));
    }

    @Test public void setForTwoChosenContactsWritesTheirCustomRingtone() throws Exception {
        // Registers FakeContacts under the contacts authority and grants both contact permissions
        // so the sheet can read and write contacts.
        FakeContacts contacts = Robolectric.buildContentProvider(FakeContacts.class).create(ContactsContract.AUTHORITY).get();
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        ActivityController<RingtonesByCategoryActivity> controller = openCategory("u");
        // Action 2 sets the ringtone for chosen contacts.
        chooseAction(controller.get(), "Marimba Drops", 2);

        // The mp3 is downloaded first, then the contacts sheet opens.
        String tag = "SetRingtoneToContactsDialogFragment";
        await(() -> controller.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment sheet = (DialogFragment) controller.get().getSupportFragmentManager().findFragmentByTag(tag);
        RecyclerView list = sheet.getDialog().findViewById(R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 3);
        // Tapping one contact enables the save button; the second tap is confirmed by its checkbox
        // instead, since the button is already enabled.
        row(list, 0).performClick();
        await(() -> sheet.getDialog().findViewById(R.id.btnSave).isEnabled());
        row(list, 1).performClick();
        await(() -> ((Checkable) row(list, 1).findViewById(R.id.chkChooseContact)).isChecked());
        sheet.getDialog().findViewById(R.id.btnSave).performClick();

        // Both updates arrived and the sheet dismissed itself, leaving getDialog null.
        await(() -> contacts.ringtones.size() == 2 && sheet.getDialog() == null);
        assertEquals(FIRST_AUDIO.toString(), contacts.ringtones.get(1L));
        assertEquals(FIRST_AUDIO.toString(), contacts.ringtones.get(2L));
        // Copied as a ringtone, not as an alarm.
        assertTrue(media.rows.get(0).getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
    }

    /**
     * Opens RingtonesByCategoryActivity for a category with the extras the screen reads, and
     * returns only once its list has at least one row.
     */
    private ActivityController<RingtonesByCategoryActivity> openCategory(String id) throws Exception {
        Intent intent = new Intent(app, RingtonesByCategoryActivity.class).putExtra("category_id", id)
                .putExtra("category_name", "Any").putExtra("thumb_res_id", R.drawable.ringtone_pop);
        ActivityController<RingtonesByCategoryActivity> controller =
                Robolectric.buildActivity(RingtonesByCategoryActivity.class, intent).setup();
        await(() -> ((RecyclerView) controller.get().findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        return controller;
    }

    /** Taps the ringtone's row and picks from its menu. */
    private static void chooseAction(RingtoneListActivity activity, String ringtoneTitle, int action) {
        // Every row whose title matches is clicked, and the menu index is then clicked on
        // whichever dialog opened last, so the title must be present in the list.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (title(row(list, i)).equals(ringtoneTitle)) row(list, i).performClick();
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, action, action);
    }

    /**
     * Sets the shadowed write-settings app-op mode for this process's uid and the app package.
     */
    private void setWriteSettings(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    /**
     * Measuring and laying out at 1080 by 4000 pixels makes the RecyclerView bind holders; a
     * position outside that area has no holder, and the call then throws NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the title text view from a ringtone row.
     */
    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.txtRingtoneTitle)).getText().toString();
    }
}
