/*
 * Concrete Room database for ArrowThemeDatabase at schema version 1. createOpenHelper wires a
 * RoomOpenHelper delegate that creates, drops, opens and validates ArrowThemeTable, and Room calls
 * these hooks on first open, on destructive migration and on each open. The class also supplies
 * the invalidation tracker behind the DAO's LiveData, a clearAllTables that wipes the table, empty
 * converter and auto-migration setup, and one lazily created DAO.
 */
package com.dalberex.colorphone.arrowtheme.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ArrowThemeDatabase_Impl extends ArrowThemeDatabase {
  private volatile ArrowThemeDao _arrowThemeDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 is the schema version; the first hash string below matches the identity_hash inserted
    // into room_master_table in createAllTables, and RoomOpenHelper checks the stored value
    // against it when opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // primary_key is AUTOINCREMENT NOT NULL, which the DAO relies on when it inserts NULL for
        // a key of 0; the other columns allow NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ArrowThemeTable` (`primary_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `p` TEXT, `m` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b2b95761a92a400e239ffc939b7c10a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ArrowThemeTable`");
        // After the drop, each registered callback is told of the destructive migration;
        // mCallbacks may be null when none were added.
        if (ArrowThemeDatabase_Impl.this.mCallbacks != null) {
          final int _size = ArrowThemeDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ArrowThemeDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (ArrowThemeDatabase_Impl.this.mCallbacks != null) {
          final int _size = ArrowThemeDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ArrowThemeDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and invalidation tracker are set before the user callbacks run,
        // so queries and observers in a callback work.
        ArrowThemeDatabase_Impl.this.mDatabase = _db;
        ArrowThemeDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (ArrowThemeDatabase_Impl.this.mCallbacks != null) {
          final int _size = ArrowThemeDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            ArrowThemeDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Room's standard step before migrating: it removes any FTS sync triggers from the
        // database.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsArrowThemeTable = new HashMap<String, TableInfo.Column>(4);
        // Column arguments are name, type, notNull, primary key position, default value and
        // created-from; only primary_key is NOT NULL and sits at key position 1.
        _columnsArrowThemeTable.put("primary_key", new TableInfo.Column("primary_key", "INTEGER", true, 1, null, 1));
        _columnsArrowThemeTable.put("id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
        _columnsArrowThemeTable.put("p", new TableInfo.Column("p", "TEXT", false, 0, null, 1));
        _columnsArrowThemeTable.put("m", new TableInfo.Column("m", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArrowThemeTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesArrowThemeTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoArrowThemeTable = new TableInfo("ArrowThemeTable", _columnsArrowThemeTable, _foreignKeysArrowThemeTable, _indicesArrowThemeTable);
        // Reads the actual schema from the open file; any difference in columns, foreign keys or
        // indices fails validation.
        final TableInfo _existingArrowThemeTable = TableInfo.read(_db, "ArrowThemeTable");
        if (! _infoArrowThemeTable.equals(_existingArrowThemeTable)) {
          // Room reports this message, which shows the expected and found table definitions, when
          // it rejects the schema.
          return new RoomOpenHelper.ValidationResult(false, "ArrowThemeTable(com.dalberex.colorphone.arrowtheme.ArrowTheme).\n"
                  + " Expected:\n" + _infoArrowThemeTable + "\n"
                  + " Found:\n" + _existingArrowThemeTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0b2b95761a92a400e239ffc939b7c10a", "7cfcea5f5b2c7f594792fdea5ad17135");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configured factory builds the SQLite helper around the callback, so all the delegate
    // hooks above run through it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only ArrowThemeTable is tracked, with no shadow tables or views, so only writes to it
    // invalidate observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ArrowThemeTable");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, since the delete, checkpoint and VACUUM all block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ArrowThemeTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes pending pages into the main file;
      // VACUUM then runs only outside a transaction, since SQLite rejects it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The DAO needs no type converters, so its dependency list is empty.
    _typeConvertersMap.put(ArrowThemeDao.class, ArrowThemeDaoImpl.getDependencies());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public ArrowThemeDao getArrowThemeDao() {
    // Fast path with no locking once the volatile field is set; the synchronized block creates the
    // DAO at most once.
    if (_arrowThemeDao != null) {
      return _arrowThemeDao;
    } else {
      synchronized(this) {
        if(_arrowThemeDao == null) {
          _arrowThemeDao = new ArrowThemeDaoImpl(this);
        }
        return _arrowThemeDao;
      }
    }
  }
}
