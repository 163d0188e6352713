/*
 * Implements ArrowThemeDao on a Room database against ArrowThemeTable. Inserts go through an
 * insertion adapter inside a transaction, and deletes go through a shared DELETE statement.
 * observeAll returns LiveData whose query reruns whenever Room's invalidation tracker reports a
 * change to the table. Rows map to ArrowTheme fields one-to-one by column name, and SQL NULL stays
 * Java null.
 */
package com.dalberex.colorphone.arrowtheme.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.dalberex.colorphone.arrowtheme.ArrowTheme;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ArrowThemeDaoImpl implements ArrowThemeDao {
  private final RoomDatabase database;

  // Shared across insert calls; each list element is bound and executed in turn.
  private final EntityInsertionAdapter<ArrowTheme> insertionAdapter;

  private final SharedSQLiteStatement deleteStatement;

  public ArrowThemeDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<ArrowTheme>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a primaryKey of 0 into NULL, so SQLite assigns a new autoincrement
        // key; a nonzero key such as 5 instead replaces the existing row 5 through INSERT OR
        // REPLACE.
        return "INSERT OR REPLACE INTO `ArrowThemeTable` (`primary_key`,`id`,`p`,`m`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, ArrowTheme value) {
        // Parameter indexes follow the column order in createQuery: 1 primary_key, 2 id, 3 p, 4 m.
        statement.bindLong(1, value.primaryKey);
        if (value.id == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.id);
        }
        if (value.p == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, value.p);
        }
        if (value.m == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, value.m);
        }
      }
    };
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ArrowThemeTable";
        return _query;
      }
    }
    ;
  }

  @Override
  public void insert(List<ArrowTheme> arrowThemes) {
    // Room's guard against calling this blocking method inside a suspending transaction; the
    // explicit transaction then makes the whole list commit or roll back together.
    database.assertNotSuspendingTransaction();
    database.beginTransaction();
    try {
      insertionAdapter.insert(arrowThemes);
      database.setTransactionSuccessful();
    } finally {
      // Runs even when insert throws; without setTransactionSuccessful the rows are rolled back.
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<ArrowTheme>> observeAll() {
    final String _sql = "SELECT * FROM ArrowThemeTable";
    // The query has no bind arguments, hence 0; the pooled statement is released in finalize
    // below.
    final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable reruns whenever ArrowThemeTable is invalidated while the LiveData is active;
    // false means the query is not wrapped in a transaction.
    return database.getInvalidationTracker().createLiveData(new String[]{"ArrowThemeTable"}, false, new Callable<List<ArrowTheme>>() {
      @Override
      public List<ArrowTheme> call() {
        final Cursor _cursor = androidx.room.util.DBUtil.query(database, statement, false, null);
        try {
          final int _cursorIndexOfPrimaryKey = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "primary_key");
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPremiumFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "p");
          final int _cursorIndexOfBgmFlag = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "m");
          // Presized to the row count; an empty table yields an empty list, never null.
          final List<ArrowTheme> _result = new ArrayList<ArrowTheme>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ArrowTheme _item;
            _item = new ArrowTheme();
            _item.primaryKey = _cursor.getInt(_cursorIndexOfPrimaryKey);
            if (_cursor.isNull(_cursorIndexOfId)) {
              _item.id = null;
            } else {
              _item.id = _cursor.getString(_cursorIndexOfId);
            }
            if (_cursor.isNull(_cursorIndexOfPremiumFlag)) {
              _item.p = null;
            } else {
              _item.p = _cursor.getString(_cursorIndexOfPremiumFlag);
            }
            if (_cursor.isNull(_cursorIndexOfBgmFlag)) {
              _item.m = null;
            } else {
              _item.m = _cursor.getString(_cursorIndexOfBgmFlag);
            }
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed in finally so a mapping exception still frees the cursor.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The DELETE statement is borrowed from the shared statement and returned in finally, even on
    // failure.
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

  public static List<Class<?>> getDependencies() {
    return Collections.emptyList();
  }
}
