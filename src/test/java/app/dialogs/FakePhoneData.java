/*
 * Backs the dialog tests with one in-memory SQLite database held in a static field, so every
 * provider instance that install registers reads and writes the same tables. Queries, updates and
 * deletes turn a content URI into a table name and an optional _id filter. A phone_lookup request
 * is answered by a direct match on the stored number. The block list is a plain static set that
 * call consults. Tests must call install before addContact, addCall or count, since those use db
 * directly.
 */
package app.dialogs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BlockedNumberContract;
import android.provider.CallLog;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The phone's contacts, call log and block list for the sheets' tests: one in-memory database
 * behind the three providers' authorities, with the providers' column names.
 */
public class FakePhoneData extends ContentProvider {
    /**
     * Shared by all three registered provider instances and replaced on each install.
     */
    static SQLiteDatabase db;
    static final Set<String> blocked = new HashSet<>();

    public static void install() {
        // Closes the previous test's database so that each install starts with empty tables.
        if (db != null) db.close();
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT, photo_uri TEXT, starred INTEGER DEFAULT 0)");
        db.execSQL("CREATE TABLE phones (contact_id INTEGER, data1 TEXT)");
        db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY, number TEXT, name TEXT, date INTEGER, duration INTEGER, type INTEGER)");
        // Cleared here because, being static, it would otherwise keep numbers blocked in an
        // earlier test.
        blocked.clear();
        // The same class is created under each authority, so contacts, call log and block-list
        // requests all reach this code and the shared database.
        Robolectric.buildContentProvider(FakePhoneData.class).create(ContactsContract.AUTHORITY);
        Robolectric.buildContentProvider(FakePhoneData.class).create(CallLog.AUTHORITY);
        Robolectric.buildContentProvider(FakePhoneData.class).create(BlockedNumberContract.AUTHORITY);
    }

    public static void addContact(long id, String name, String... numbers) {
        db.execSQL("INSERT INTO contacts (_id, display_name) VALUES (?, ?)", new Object[]{id, name});
        for (String n : numbers) db.execSQL("INSERT INTO phones VALUES (?, ?)", new Object[]{id, n});
    }

    static void addCall(long id, String number, String name, long date, long duration, int type) {
        db.execSQL("INSERT INTO calls VALUES (?, ?, ?, ?, ?, ?)", new Object[]{id, number, name, date, duration, type});
    }

    /**
     * The argument is pasted after FROM, so it holds a table name and any WHERE clause, for
     * example "calls WHERE _id = 5".
     */
    static long count(String sql) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM " + sql, null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Override public boolean onCreate() { return true; }

    private static String table(Uri uri) {
        String first = uri.getPathSegments().get(0);
        // Contact data requests use the "data" segment and are served from phones; any other first
        // segment is taken as the table name itself.
        return first.equals("data") ? "phones" : first;
    }

    /** content://.../contacts/7 stands for the row with _id 7. */
    private static String where(Uri uri, String selection) {
        List<String> path = uri.getPathSegments();
        // Without a numeric second segment the caller's selection is used unchanged.
        if (path.size() < 2 || !path.get(1).matches("\\d+")) return selection;
        String byId = "_id = " + Long.parseLong(path.get(1));
        // For .../calls/5 with selection "type = 3" this gives "_id = 5 AND (type = 3)"; the
        // parentheses stop an OR in the selection from bypassing the id filter.
        return selection == null ? byId : byId + " AND (" + selection + ")";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        // The last path segment is the number being looked up, and matching contact ids are
        // returned under the _id column name.
        if (uri.getPathSegments().get(0).equals("phone_lookup")) {
            return db.rawQuery("SELECT contact_id AS _id FROM phones WHERE data1 = ?",
                    new String[]{uri.getLastPathSegment()});
        }
        return db.query(table(uri), projection, where(uri, selection), args, null, null, sort);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // Deleting a contact also removes its numbers, taking the contact id from the second path
        // segment.
        if (table(uri).equals("contacts")) {
            db.delete("phones", "contact_id = " + Long.parseLong(uri.getPathSegments().get(1)), null);
        }
        return db.delete(table(uri), where(uri, selection), args);
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle result = new Bundle();
        // Any other method name, or a number that is not in blocked, reports false.
        result.putBoolean("blocked", "is_blocked".equals(method) && blocked.contains(arg));
        return result;
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
}
