/*
 * Implements RecentRingtoneDao on a RoomDatabase with one prepared insert and one shared delete
 * statement. Each write runs in its own transaction and joins any outer one, which is how
 * RecentRingtoneDatabase.saveAll makes its delete and insert one unit. observeAll returns LiveData
 * that runs the query again whenever the invalidation tracker reports a change to the table.
 */
package com.dalberex.colorphone.nbbringtone.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import model.RecentRingtone;

/**
 * Written by hand in the form Room's annotation processor gives, as the build runs no processor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentRingtoneDaoImpl implements RecentRingtoneDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<RecentRingtone> insertionAdapter;

  private final SharedSQLiteStatement deleteStatement;

  public RecentRingtoneDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<RecentRingtone>(database) {
      @Override
      public String createQuery() {
        // ringtone_id is the primary key, so a repeated id deletes its earlier row and takes a new
        // rowid: inserting [a, b, a] leaves b, then a.
        return "INSERT OR REPLACE INTO `RecentRingtoneTable` (`ringtone_id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, RecentRingtone value) {
        if (value.ringtoneId == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.ringtoneId);
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM RecentRingtoneTable";
      }
    };
  }

  @Override
  public void insert(List<RecentRingtone> recentRingtones) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // All rows go in one transaction, so observers never see a half-inserted list.
      insertionAdapter.insert(recentRingtones);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<RecentRingtone>> observeAll() {
    // rowid follows the insertion order, and an emptied table numbers its rows from 1 again.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM RecentRingtoneTable ORDER BY rowid", 0);
    // Room runs the callable off the main thread each time the table changes while the LiveData is
    // observed, and it builds a new list on every run.
    return database.getInvalidationTracker().createLiveData(new String[]{"RecentRingtoneTable"}, false, new Callable<List<RecentRingtone>>() {
      @Override
      public List<RecentRingtone> call() {
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
          final int _cursorIndexOfRingtoneId = CursorUtil.getColumnIndexOrThrow(_cursor, "ringtone_id");
          final List<RecentRingtone> _result = new ArrayList<RecentRingtone>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new RecentRingtone(_cursor.isNull(_cursorIndexOfRingtoneId) ? null : _cursor.getString(_cursorIndexOfRingtoneId)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when the callable is collected, as every run of the LiveData
        // reuses it.
        statement.release();
      }
    });
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The shared statement is handed back in finally, so it is released even when the delete
    // throws.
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
