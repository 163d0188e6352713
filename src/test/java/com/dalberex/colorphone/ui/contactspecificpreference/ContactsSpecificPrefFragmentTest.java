/*
 * Robolectric tests drive ContactsSpecificPrefFragment inside a small host activity, backed by a
 * fake contacts provider and one saved per-contact theme. setUp resets the shared singletons,
 * grants the contacts permission, registers the provider and saves Bob's theme before any activity
 * exists. open() then builds the host and waits for the grid to fill. The row, name, cardColor and
 * search helpers read and drive the laid-out grid. The tests cover rows and thumbnails, search and
 * the empty state, the banner, the dialpad, the picker launch with the blink on return, and the
 * flash speed dialog with its flash code timing.
 */
package com.dalberex.colorphone.ui.contactspecificpreference;

import static com.dalberex.colorphone.testutil.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeDatabase;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeRepository;
import com.dalberex.colorphone.testutil.CoreTestSupport;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDatabase;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.colorphone.ui.themes.customthemes.CustomThemeManager;
import com.google.android.gms.ads.AdView;
import com.google.android.material.card.MaterialCardView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import app.dialogs.UnknownFlashCodeDialog;
import app.flash.FlashRepository;
import app.prefs.FlashSpeedPrefs;
import defaults.DefaultTheme;
import dialpad.DialpadOpener;
import flash.FlashCodeManager;
import prefs.ThemePreferences;
import settings.ThemeSettings;

@RunWith(RobolectricTestRunner.class)
public class ContactsSpecificPrefFragmentTest {

    /** The phone's contacts, in name order. */
    public static class FakeContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the selection, arguments and sort order, and always returns the same three rows
         * in name order. MatrixCursor rejects a row whose length differs from the column count, so
         * the caller's projection must have exactly two columns: the first gets the id and the
         * second gets the name.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{1L, "Alice Smith"});
            c.addRow(new Object[]{2L, "Bob Jones"});
            c.addRow(new Object[]{3L, "Carol Alison"});
            return c;
        }
        /**
         * The write methods do nothing and report nothing changed.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** A plain host with a dialpad, as the launcher will be. */
    public static class Host extends AppCompatActivity implements DialpadOpener {
        /**
         * Holds the last argument passed to openDialpad. It stays null until the fragment asks for
         * the dialpad, so an empty string proves a call happened.
         */
        String dialpadDigits;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that it is already in place when the
            // AppCompat views inflate.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            // The fragment is added only on a fresh start, because on recreation the fragment
            // manager restores it and adding it again would stack a second copy. commitNow makes
            // the fragment's views exist before onCreate returns.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new ContactsSpecificPrefFragment()).commitNow();
            }
        }

        @Override
        public void openDialpad(String initialDigits) {
            // Records the digits instead of opening anything, so tests can check what the fragment
            // asked the host for.
            dialpadDigits = initialDigits;
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private ActivityController<Host> controller;

    @Before
    public void setUp() throws Exception {
        // Clears the listed classes' singletons before each test, so prefs, themes and flash state
        // from one test do not leak into the next.
        CoreTestSupport.resetSingletons(CspDataSource.class, CspDatabase.class, ThemePreferences.class,
                ArrowThemesRepository.class, ArrowThemeRepository.class, ArrowThemeDatabase.class,
                CustomThemeManager.class, DefaultTheme.class, FlashSpeedPrefs.class,
                FlashRepository.class, FlashCodeManager.class);
        // The permission must be granted before the fragment queries the contacts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Registers FakeContacts under the contacts authority, so ContactsContract queries in the
        // test process reach it.
        Robolectric.buildContentProvider(FakeContacts.class).create(ContactsContract.AUTHORITY);
        // Bob has a theme of his own; the others show the selected default theme.
        save(2, "t0002");
    }

    /**
     * Saves one pref for the contact and waits until the returned LiveData reports TRUE.
     * observeForever is needed because there is no lifecycle owner here, and the one-slot array
     * lets the lambda hand back its value.
     */
    private void save(long contactId, String themeId) throws Exception {
        Boolean[] done = new Boolean[1];
        CspDataSource.getInstance(context)
                .save(Collections.singletonList(new ContactSpecificPref(contactId, themeId, null)))
                .observeForever(b -> done[0] = b);
        await(() -> Boolean.TRUE.equals(done[0]));
    }

    /**
     * setup() takes the host through create, start and resume. The grid fills only after that
     * returns, so the helper waits for all three contacts before handing the host back.
     */
    private Host open() throws Exception {
        controller = Robolectric.buildActivity(Host.class).setup();
        await(() -> grid().getAdapter().getItemCount() == 3);
        return controller.get();
    }

    private RecyclerView grid() {
        return controller.get().findViewById(R.id.recyclerSpecificContacts);
    }

    /** Lays the grid out and gives the row at a position. */
    private View row(int position) {
        RecyclerView grid = grid();
        // Measures and lays the grid out at a fixed 1080 by 1920 so its view holders exist.
        // Without this, findViewHolderForAdapterPosition returns null. A position outside that
        // area also gives null, and the next step then fails.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.txtContactName)).getText().toString();
    }

    private int cardColor(View row) {
        // Reads the default colour of the card's background colour list, which is the colour shown
        // in the normal state.
        return ((MaterialCardView) row).getCardBackgroundColor().getDefaultColor();
    }

    /**
     * Sets the text of the search bar. The grid updates later, so callers wait on the item count
     * afterwards.
     */
    private void search(String text) {
        ((EditText) controller.get().findViewById(R.id.items_search_bar)).setText(text);
    }

    @Test
    public void gridShowsContactsWithThemesSearchNarrowsItAndDialpadOpensOnHost() throws Exception {
        Host host = open();
        // Row order follows the provider's rows.
        assertEquals("Alice Smith", name(row(0)));
        assertEquals("Bob Jones", name(row(1)));
        assertEquals("Carol Alison", name(row(2)));
        // The default theme has no thumbnail: its colour stands in for it.
        ImageView alice = row(0).findViewById(R.id.imgThemeThumbnail);
        assertNull(alice.getDrawable());
        assertEquals(ThemeSettings.defaultColor, ((ColorDrawable) alice.getBackground()).getColor());
        // Bob's own theme is loaded as a picture, grey until it is there.
        ImageView bob = row(1).findViewById(R.id.imgThemeThumbnail);
        // Bob's thumbnail shows the grey placeholder as its drawable.
        assertEquals(ContextCompat.getColor(context, R.color.light_grey_default),
                ((ColorDrawable) bob.getDrawable()).getColor());
        // Bob's row, reused for Alice while his picture loads, stays without one.
        grid().getAdapter().bindViewHolder(grid().findViewHolderForAdapterPosition(1), 0);
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNull(bob.getDrawable());

        // "ali" matches Alice Smith and Carol Alison, which shows the match ignores case and can
        // fall inside the surname. Carol is then at position 1.
        search("ali");
        await(() -> grid().getAdapter().getItemCount() == 2);
        assertEquals("Carol Alison", name(row(1)));
        // With no match, the empty text shows in the light databinding colour.
        search("nobody");
        await(() -> grid().getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, host.findViewById(R.id.items_empty_text).getVisibility());
        assertEquals(ContextCompat.getColor(context, R.color.databinding_text_light),
                ((TextView) host.findViewById(R.id.items_empty_text)).getCurrentTextColor());

        // An unpaid user gets the banner stand-in.
        FrameLayout ads = host.findViewById(R.id.adContainer);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof AdView);

        // The dialpad button reaches the host through DialpadOpener and passes an empty string.
        host.findViewById(R.id.mainDialpadButton).performClick();
        assertEquals("", host.dialpadDigits);
    }

    @Test
    public void tapOpensPickerForTheContactAndTheChangedContactBlinksOnReturn() throws Exception {
        Host host = open();
        // "bo" leaves only Bob Jones, so row 0 is Bob.
        search("bo");
        await(() -> grid().getAdapter().getItemCount() == 1);
        row(0).performClick();
        // The tap starts ArrowThemePickerActivity with Bob's stored pref under "arg_csp".
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(ArrowThemePickerActivity.class.getName(), picker.getComponent().getClassName());
        ContactSpecificPref csp = picker.getParcelableExtra("arg_csp");
        assertEquals(2, csp.contactId);
        assertEquals("t0002", csp.themeId);

        // The picker gives Bob another theme; back in the grid the search is cleared and Bob blinks.
        controller.pause().stop();
        save(2, "t0003");
        controller.restart().resume();
        EditText bar = host.findViewById(R.id.items_search_bar);
        await(() -> bar.getText().length() == 0 && grid().getAdapter().getItemCount() == 3);
        // Lays the grid out once before the clock moves, so the blink runs against bound rows.
        row(1);
        int normal = ContextCompat.getColor(context, R.color.adaptive_bg);
        int blink = ContextCompat.getColor(context, R.color.csp_blink_color);
        // Every 600 ms Bob's card (row 1) switches between the blink colour and the normal colour,
        // starting with blink, while Alice's card stays normal. The four steps cover 2400 ms.
        int[] expected = {blink, normal, blink, normal};
        for (int colour : expected) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            assertEquals(colour, cardColor(row(1)));
            assertEquals(normal, cardColor(row(0)));
        }
        // By now the remembered pre-click pref has been cleared, so a later return does not blink
        // Bob again.
        assertNull(CspDataSource.getInstance(context).getPreClickedCsp());
        // 1200 ms further on, Bob's card has settled on the normal colour, so the blink ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertEquals(normal, cardColor(row(1)));
    }

    @Test
    public void speedDialogStoresSpeedFollowsTorchAndItsDismissStopsTheFlashCode() throws Exception {
        Host host = open();
        // showWhenActive shows the dialog, and the dialog is found by the tag dismissEventName.
        UnknownFlashCodeDialog.showWhenActive(host.getSupportFragmentManager(), host);
        shadowOf(Looper.getMainLooper()).idle();
        UnknownFlashCodeDialog dialog = (UnknownFlashCodeDialog) host.getSupportFragmentManager()
                .findFragmentByTag(UnknownFlashCodeDialog.dismissEventName);
        SeekBar seekBar = dialog.getDialog().findViewById(R.id.seekBarFlashSpeed);
        // Progress is the speed minus one, so speeds 1 to 5 map to progress 0 to 4.
        assertEquals(FlashSpeedPrefs.getInstance(context).getSpeed() - 1, seekBar.getProgress());
        // The user drags to the fastest speed.
        seekBar.setProgress(4);
        // setProgress reports fromUser as false, so the listener is called directly with true, as
        // a drag would call it. Progress 4 then stores speed 5.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 4, true);
        assertEquals(5, FlashSpeedPrefs.getInstance(context).getSpeed());

        // At speed 5 a unit is 600 / 5 ms: the dot opening a 1 lasts one unit.
        Pair<Integer, Boolean>[] step = new Pair[1];
        // The pairs are a digit and a torch state. The code begins with digit 1, whose first
        // symbol is a dot.
        FlashCodeManager.getInstance(context).startFlashCode("555-1234", false).observe(host, p -> step[0] = p);
        ImageView flashIcon = dialog.getDialog().findViewById(R.id.switchFlash);
        // The dialog's flash icon follows the torch being on.
        assertTrue(flashIcon.isActivated());
        // The torch is still on at 119 ms and goes off at 120 ms, one unit later. After another
        // 120 ms gap the next symbol of digit 1 turns it back on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(119));
        assertEquals(Pair.create(1, true), step[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Pair.create(1, false), step[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
        assertEquals(Pair.create(1, true), step[0]);
        assertTrue(flashIcon.isActivated());

        // Closing the dialog stops the flash code through the grid's event handler.
        dialog.getDialog().findViewById(R.id.imgClose).performClick();
        // After the close tap, the flash is reported inactive.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(FlashRepository.getInstance(context).getFlashActive().getValue());
        Pair<Integer, Boolean> last = step[0];
        // The step stays unchanged over five more seconds, so no further flash steps are posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(last, step[0]);
    }
}
