/*
 * Room's concrete database for schema version 1 with the single table RecentRingtoneTable. The
 * open helper creates the tables, checks the schema on open and drops tables on destructive
 * migration. onOpen must run before the invalidation tracker and the LiveData queries can work.
 * The DAO is made lazily and kept for the life of the database.
 */
package com.dalberex.colorphone.nbbringtone.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Written by hand in the form Room's annotation processor gives, as the build runs no processor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecentRingtoneDatabase_Impl extends RecentRingtoneDatabase {
  private volatile RecentRingtoneDao _recentRingtoneDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version, and a mismatch with the file on disk leads to the destructive
    // fallback set in RecentRingtoneDatabase.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecentRingtoneTable` (`ringtone_id` TEXT NOT NULL, PRIMARY KEY(`ringtone_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The same string is passed below as the identity hash that Room checks against this row
        // on open.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a23e4bb48b61fc767af773f59f5386c3')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `RecentRingtoneTable`");
        if (mCallbacks != null) {
          for (int _i = 0; _i < mCallbacks.size(); _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0; _i < mCallbacks.size(); _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the tracker set up before callbacks run, since queries and
        // observers rely on both.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0; _i < mCallbacks.size(); _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(1);
        _columns.put("ringtone_id", new TableInfo.Column("ringtone_id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("RecentRingtoneTable", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(_db, "RecentRingtoneTable");
        // On a mismatch Room refuses to open the database and reports the expected and found table
        // descriptions.
        if (! _info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "RecentRingtoneTable(model.RecentRingtone).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a23e4bb48b61fc767af773f59f5386c3", "a23e4bb48b61fc767af773f59f5386c3");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only this table is watched; a change to it reruns every LiveData made by observeAll.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "RecentRingtoneTable");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `RecentRingtoneTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM give the freed space back to the file; VACUUM is skipped inside
      // an outer transaction, where SQLite would reject it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  RecentRingtoneDao getRecentRingtoneDao() {
    if (_recentRingtoneDao != null) {
      return _recentRingtoneDao;
    } else {
      // Double-checked on the volatile field, so callers share one DAO instance.
      synchronized(this) {
        if(_recentRingtoneDao == null) {
          _recentRingtoneDao = new RecentRingtoneDaoImpl(this);
        }
        return _recentRingtoneDao;
      }
    }
  }
}
