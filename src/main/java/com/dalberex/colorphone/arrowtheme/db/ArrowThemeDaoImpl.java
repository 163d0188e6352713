package com.dalberex.colorphone.arrowtheme.db;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import c1.h_2;
import c1.j0_2;
import c1.m0_2;
import c1.s0_2;

import com.dalberex.colorphone.arrowtheme.ArrowTheme;

import g1.m_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ArrowThemeDaoImpl implements ArrowThemeDao {
  private final j0_2 database;

  private final h_2<ArrowTheme> insertionAdapter;

  private final s0_2 deleteStatement;

  public ArrowThemeDaoImpl(j0_2 database) {
    this.database = database;
    this.insertionAdapter = new h_2<ArrowTheme>(database) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a primaryKey of 0 into NULL, so SQLite assigns a new key, while a
        // non-zero key replaces the row holding that key.
        return "INSERT OR REPLACE INTO `ArrowThemeTable` (`primary_key`,`id`,`p`,`m`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(m_2 statement, ArrowTheme value) {
        statement.G(1, value.primaryKey);
        // A null string is bound as SQL NULL, not as text.
        if (value.id == null) {
          statement.c0(2);
        } else {
          statement.m(2, value.id);
        }
        if (value.p == null) {
          statement.c0(3);
        } else {
          statement.m(3, value.p);
        }
        if (value.m == null) {
          statement.c0(4);
        } else {
          statement.m(4, value.m);
        }
      }
    };
    this.deleteStatement = new s0_2(database) {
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
    database.assertNotSuspendingTransaction();
    // The whole list goes in one transaction, so one failing row rolls back every row of that
    // call.
    database.beginTransaction();
    try {
      insertionAdapter.insert(arrowThemes);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public LiveData<List<ArrowTheme>> observeAll() {
    final String _sql = "SELECT * FROM ArrowThemeTable";
    // The query has no placeholders, so it takes 0 arguments.
    final m0_2 statement = m0_2.d(_sql, 0);
    return database.getInvalidationTracker().e(new String[]{"ArrowThemeTable"}, false, new Callable<List<ArrowTheme>>() {
      @Override
      public List<ArrowTheme> call() {
        final Cursor _cursor = e1.b_2.b(database, statement, false, null);
        try {
          // Column indexes are looked up by name once, before the row loop.
          final int _cursorIndexOfPrimaryKey = e1.a_2.e(_cursor, "primary_key");
          final int _cursorIndexOfId = e1.a_2.e(_cursor, "id");
          final int _cursorIndexOfPremiumFlag = e1.a_2.e(_cursor, "p");
          final int _cursorIndexOfBgmFlag = e1.a_2.e(_cursor, "m");
          // An empty table gives an empty list, never null.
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
          // The cursor is closed even if reading a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is shared by every run of this query, so it is released only when the
        // callable is collected.
        statement.release();
      }
    });
  }

  @Override
  public void deleteAll() {
    database.assertNotSuspendingTransaction();
    // The pooled statement is returned in finally even when execution fails.
    final m_2 _stmt = deleteStatement.acquire();
    database.beginTransaction();
    try {
      _stmt.p();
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
