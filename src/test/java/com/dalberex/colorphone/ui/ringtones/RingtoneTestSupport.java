/*
 * Shared setup for the ringtone tests. startServer and stopServer bracket each test, field reads
 * private state, and FakeMediaStore stands in for the audio table. startServer must run before any
 * singleton in its reset list is fetched, since only fresh instances pick up the system property
 * holding the server's URL.
 */
package com.dalberex.colorphone.ui.ringtones;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalberex.colorphone.nbbringtone.db.RecentRingtoneDatabase;
import com.dalberex.colorphone.nbbringtone.db.RingtoneDatabase;
import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.dalberex.colorphone.testutil.CoreTestSupport;
import com.dalberex.stubserver.ContentServer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import prefs.DownloadRecordStore;
import store.PurchaseStore;

/** Stub server, fresh singletons, and MediaStore's audio table as a provider. */
class RingtoneTestSupport {
    static ContentServer startServer() throws Exception {
        // Port 0 lets the system pick a free port; the base URL is then read back from the server.
        ContentServer server = ContentServer.start(new File(ContentServer.DEFAULT_CONTENT_DIR), 0);
        System.setProperty(NbbRemoteConfigReader.BASE_URL_PROPERTY, server.getBaseUrl());
        // Resetting after the property is set means the next getInstance calls build objects
        // against this server.
        CoreTestSupport.resetSingletons(NbbRingtoneRepository.class, RingtoneDatabase.class,
                RecentRingtoneDatabase.class, NbbRemoteConfigReader.class, DownloadRecordStore.class,
                PurchaseStore.class);
        return server;
    }

    static void stopServer(ContentServer server) {
        server.stop();
        // Clearing the property keeps a later test from reaching a stopped server.
        System.clearProperty(NbbRemoteConfigReader.BASE_URL_PROPERTY);
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            // getDeclaredField looks only in the owner's own class, not its superclasses, and any
            // reflection failure becomes an IllegalStateException; the cast is unchecked, so a
            // wrong T fails at the caller.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** MediaStore's audio table: rows are the inserted values, found again by display name. */
    public static class FakeMediaStore extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "audio/mpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Stores a copy of the values; the returned id is the 1-based row index, so the first
            // insert yields id 1.
            rows.add(new ContentValues(values));
            return ContentUris.withAppendedId(uri, rows.size());
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < rows.size(); i++) {
                // Matches only args[0] against the display name and ignores the selection text;
                // the single column holds the 1-based id.
                if (args != null && args[0].equals(rows.get(i).getAsString(MediaStore.Audio.Media.DISPLAY_NAME))) {
                    cursor.addRow(new Object[]{i + 1L});
                }
            }
            return cursor;
        }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) {
            // Turns the 1-based id back into a list index and merges the new values into that row.
            rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
            return 1;
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
    }
}
