/*
 * Implements CspDao over ContactSpecificPrefTable. A prepared insert-or-replace adapter writes
 * lists, a shared delete statement empties the table, and getAll maps every row back into a
 * ContactSpecificPref. Each write runs in its own transaction, so a batch is stored or cleared as
 * a whole. None of the three calls may run inside a suspending transaction.
 */
package com.dalberex.colorphone.ui.contactspecificpreference.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * Written by hand in the form Room's annotation processor gives, as the build runs no processor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CspDaoImpl implements CspDao {
  private final RoomDatabase database;

  // Built once per DAO, so every upsert call reuses the same insert query for each row of its
  // batch.
  private final EntityInsertionAdapter<ContactSpecificPref> upsertAdapter;

  private final SharedSQLiteStatement deleteStatement;

  public CspDaoImpl(RoomDatabase database) {
    this.database = database;
    this.upsertAdapter = new EntityInsertionAdapter<ContactSpecificPref>(database) {
      @Override
      public String createQuery() {
        // One row per contact: saving a contact again replaces its row.
        return "INSERT OR REPLACE INTO `ContactSpecificPrefTable` (`contact_id`,`theme_id`,`custom_theme_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ContactSpecificPref value) {
        // Positions 1 to 3 follow the column list in the query above. A null theme or custom theme
        // is bound as SQL NULL, since bindString does not accept null.
        statement.bindLong(1, value.contactId);
        if (value.themeId == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.themeId);
        }
        if (value.customThemeId == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.customThemeId);
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM ContactSpecificPrefTable";
      }
    };
  }

  @Override
  public List<ContactSpecificPref> getAll() {
    // The query takes no bind arguments; the pooled query object is handed back in the finally
    // block below.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ContactSpecificPrefTable", 0);
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(database, statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so the column order of SELECT
      // * does not matter; a missing column throws.
      final int _cursorIndexOfContactId = CursorUtil.getColumnIndexOrThrow(_cursor, "contact_id");
      final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "theme_id");
      final int _cursorIndexOfCustomThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_theme_id");
      // Presized to the row count; an empty table gives an empty list, never null.
      final List<ContactSpecificPref> _result = new ArrayList<ContactSpecificPref>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ContactSpecificPref _item = new ContactSpecificPref();
        _item.contactId = _cursor.getLong(_cursorIndexOfContactId);
        _item.themeId = _cursor.isNull(_cursorIndexOfThemeId) ? null : _cursor.getString(_cursorIndexOfThemeId);
        _item.customThemeId = _cursor.isNull(_cursorIndexOfCustomThemeId) ? null : _cursor.getString(_cursorIndexOfCustomThemeId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  @Override
  public void upsert(List<ContactSpecificPref> prefs) {
    database.assertNotSuspendingTransaction();
    // One transaction covers the whole list: if any row fails, endTransaction runs without
    // setTransactionSuccessful and every row of the batch is rolled back.
    database.beginTransaction();
    try {
      upsertAdapter.insert(prefs);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released in finally after it ends, so
    // the shared statement is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = deleteStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      deleteStatement.release(_stmt);
    }
  }
}
