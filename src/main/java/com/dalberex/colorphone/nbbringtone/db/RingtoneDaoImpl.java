/*
 * Implements RingtoneDao on a RoomDatabase. insert writes a whole list in one transaction through
 * a prepared statement whose placeholders follow the column list. observeAll returns LiveData of
 * all rows sorted by position that updates after each change to the table. deleteAll reuses one
 * shared delete statement.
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

import com.dalberex.colorphone.nbbringtone.NbbRingtone;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Written by hand in the form Room's annotation processor gives, as the build runs no processor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RingtoneDaoImpl implements RingtoneDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<NbbRingtone> insertionAdapter;

  private final SharedSQLiteStatement deleteStatement;

  public RingtoneDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<NbbRingtone>(database) {
      @Override
      public String createQuery() {
        // An id listed twice keeps its last entry.
        return "INSERT OR REPLACE INTO `RingtoneTable` (`id`,`title`,`duration`,`category`,`position`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, NbbRingtone value) {
        // Binding indexes 1..5 must follow the column order in createQuery; moving a column means
        // changing both.
        if (value.id == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.id);
        }
        if (value.title == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.title);
        }
        statement.bindLong(3, value.duration);
        if (value.category == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.category);
        }
        statement.bindLong(5, value.position);
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM RingtoneTable";
      }
    };
  }

  @Override
  public void insert(List<NbbRingtone> ringtones) {
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      // One transaction for the whole list, so observers see either none of the new rows or all of
      // them.
      insertionAdapter.insert(ringtones);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<NbbRingtone>> observeAll() {
    // Ordering by position gives back the index order even when rows were inserted out of order.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM RingtoneTable ORDER BY position", 0);
    // The LiveData runs the callable again off the main thread on each change to RingtoneTable.
    return database.getInvalidationTracker().createLiveData(new String[]{"RingtoneTable"}, false, new Callable<List<NbbRingtone>>() {
      @Override
      public List<NbbRingtone> call() {
        final Cursor _cursor = DBUtil.query(database, statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          // A new list on every run, so a caller may reorder what it gets.
          final List<NbbRingtone> _result = new ArrayList<NbbRingtone>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final NbbRingtone _item = new NbbRingtone();
            _item.id = _cursor.isNull(_cursorIndexOfId) ? null : _cursor.getString(_cursorIndexOfId);
            _item.title = _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle);
            // Null duration or position values read as 0 through getInt.
            _item.duration = _cursor.getInt(_cursorIndexOfDuration);
            _item.category = _cursor.isNull(_cursorIndexOfCategory) ? null : _cursor.getString(_cursorIndexOfCategory);
            _item.position = _cursor.getInt(_cursorIndexOfPosition);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is held for the LiveData's lifetime and released only when the callable is
        // collected.
        statement.release();
      }
    });
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The shared statement is handed back in finally, so it is released even when the delete
    // fails.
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
