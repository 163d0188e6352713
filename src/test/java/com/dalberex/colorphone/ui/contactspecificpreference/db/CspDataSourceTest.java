/*
 * A Robolectric test checks CspDataSource's merged list: fake contacts are joined with saved prefs
 * into a LiveData map keyed by contact id, in the provider's order. The test observes that map,
 * saves Bob's theme and waits for it to appear. It then checks the default theme for the other
 * contacts, the search filter, marking and clearing marks, and that clearing the search brings all
 * rows back.
 */
package com.dalberex.colorphone.ui.contactspecificpreference.db;

import static com.dalberex.colorphone.testutil.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.lifecycle.LiveData;
import org.robolectric.RuntimeEnvironment;

import com.dalberex.colorphone.testutil.CoreTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import defaults.DefaultTheme;
import prefs.ThemePreferences;

@RunWith(RobolectricTestRunner.class)
public class CspDataSourceTest {

    /** The phone's contacts, in name order. */
    public static class FakeContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{1L, "Alice Smith"});
            c.addRow(new Object[]{2L, "Bob Jones"});
            c.addRow(new Object[]{3L, "Carol Alison"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Holds the last map the LiveData emitted, kept up to date by the observer.
     */
    private LinkedHashMap<Long, MarkedContactSpecificPref> latest;

    @Before
    public void setUp() throws Exception {
        // Fresh singletons, contacts permission and the fake provider must all be in place before
        // getInstance.
        CoreTestSupport.resetSingletons(CspDataSource.class, CspDatabase.class, ThemePreferences.class);
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.buildContentProvider(FakeContacts.class).create(ContactsContract.AUTHORITY);
    }

    @Test
    public void mergesContactsWithSavedPrefsAndFiltersByQuery() throws Exception {
        CspDataSource source = CspDataSource.getInstance(RuntimeEnvironment.getApplication());
        LiveData<LinkedHashMap<Long, MarkedContactSpecificPref>> list = source.getMarkedMergedCspList();
        list.observeForever(map -> latest = map);
        // Waits for the first full list before saving, so the save shows up as an update to an
        // existing map.
        await(() -> latest != null && latest.size() == 3);

        List<ContactSpecificPref> prefs = new ArrayList<>();
        prefs.add(new ContactSpecificPref(2, "t0002", null));
        LiveData<Boolean> saved = source.save(prefs);
        Boolean[] done = new Boolean[1];
        saved.observeForever(b -> done[0] = b);
        // Waits both for the save to report done and for the map to show it, since the two can
        // arrive at different times.
        await(() -> Boolean.TRUE.equals(done[0]) && "t0002".equals(latest.get(2L).themeId));

        assertEquals(Arrays.asList(1L, 2L, 3L), new ArrayList<>(latest.keySet()));
        assertEquals("Bob Jones", latest.get(2L).displayName);
        // Contacts without a choice of their own show the globally selected theme.
        assertEquals(DefaultTheme.ID, latest.get(1L).themeId);
        assertEquals(DefaultTheme.ID, latest.get(3L).themeId);

        // The query is trimmed and matched without regard to case, so "  ALI " keeps Alice Smith
        // (1) and Carol Alison (3).
        source.setSearchQuery("  ALI ");
        await(() -> latest.size() == 2);
        assertEquals(Arrays.asList(1L, 3L), new ArrayList<>(latest.keySet()));

        // Only contact 3 becomes marked. resetMarks then clears it again.
        source.toggleMarked(3L);
        await(() -> latest.get(3L).marked);
        assertFalse(latest.get(1L).marked);
        source.resetMarks();
        await(() -> !latest.get(3L).marked);

        // Clearing the query brings Bob back, and his saved theme has survived the filtering.
        source.setSearchQuery("");
        await(() -> latest.size() == 3);
        assertTrue(latest.get(2L).themeId.equals("t0002"));
    }
}
