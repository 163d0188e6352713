/*
 * Gives Room the concrete database for its single table. createOpenHelper tells SQLite how to
 * create, open and check the file, createInvalidationTracker registers the table for change
 * tracking, and getCspDao lazily builds one CspDaoImpl. Room calls the delegate's methods when the
 * file is first created, opened or migrated. onValidateSchema compares the table found on disk
 * with the expected shape and fails the open when they differ.
 */
package com.dalberex.colorphone.ui.contactspecificpreference.db;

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
public final class CspDatabase_Impl extends CspDatabase {
  // Volatile so that the unlocked first read in getCspDao sees a fully built DAO published by
  // another thread.
  private volatile CspDao _cspDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version is the schema version written to the file and checked against it on
    // open.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // contact_id is the primary key, which is what lets the DAO's INSERT OR REPLACE overwrite
        // a contact's previous row.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ContactSpecificPrefTable` (`contact_id` INTEGER NOT NULL, `theme_id` TEXT, `custom_theme_id` TEXT, PRIMARY KEY(`contact_id`))");
        // Room's own bookkeeping table. The identity hash stored here is compared on open with the
        // hashes passed below, so it must match them or the open fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ae7d45831b157b280c18a307e5c8959c')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ContactSpecificPrefTable`");
        // Callbacks registered on the builder are told of the drop; mCallbacks is null when none
        // were added.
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
        // Sets the base class's open database and starts invalidation tracking on it before any
        // open callback runs.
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
        // The expected shape: contact_id as INTEGER NOT NULL and primary key position 1, two
        // nullable TEXT columns, and no foreign keys or indices. It must match createAllTables
        // exactly.
        final HashMap<String, TableInfo.Column> _columns = new HashMap<String, TableInfo.Column>(3);
        _columns.put("contact_id", new TableInfo.Column("contact_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("theme_id", new TableInfo.Column("theme_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columns.put("custom_theme_id", new TableInfo.Column("custom_theme_id", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeys = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indices = new HashSet<TableInfo.Index>(0);
        final TableInfo _info = new TableInfo("ContactSpecificPrefTable", _columns, _foreignKeys, _indices);
        final TableInfo _existing = TableInfo.read(_db, "ContactSpecificPrefTable");
        // Any difference, such as theme_id made NOT NULL on disk, fails validation, and the
        // message carries both shapes.
        if (! _info.equals(_existing)) {
          return new RoomOpenHelper.ValidationResult(false, "ContactSpecificPrefTable(com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref).\n"
                  + " Expected:\n" + _info + "\n"
                  + " Found:\n" + _existing);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ae7d45831b157b280c18a307e5c8959c", "ae7d45831b157b280c18a307e5c8959c");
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
    // Only ContactSpecificPrefTable is tracked; the maps of shadow tables and views are empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ContactSpecificPrefTable");
  }

  @Override
  public void clearAllTables() {
    // Must run off the main thread. The delete runs inside a transaction; afterwards the
    // write-ahead log is checkpointed, and VACUUM runs only when no outer transaction is still
    // open, since it cannot run inside one.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ContactSpecificPrefTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public CspDao getCspDao() {
    // Double-checked: the fast path skips the lock once the DAO exists.
    if (_cspDao != null) {
      return _cspDao;
    } else {
      synchronized(this) {
        if(_cspDao == null) {
          _cspDao = new CspDaoImpl(this);
        }
        return _cspDao;
      }
    }
  }
}
