package com.dalberex.colorphone.arrowtheme.db;

import c1.f_2;
import c1.j0_2;
import c1.l0_2;
import c1.n_2;

import g1.i_2;
import g1.j_2;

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
  protected j_2 b(f_2 configuration) {
    final l0_2 _openCallback = new l0_2(configuration, new l0_2.b_2(1) {
      @Override
      public void createAllTables(i_2 _db) {
        // primary_key is AUTOINCREMENT, so keys of deleted rows are not reused, and id, p and m
        // may hold NULL.
        _db.l("CREATE TABLE IF NOT EXISTS `ArrowThemeTable` (`primary_key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` TEXT, `p` TEXT, `m` TEXT)");
        _db.l("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same as the first one passed to the open callback below, and the two
        // must be changed together.
        _db.l("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0b2b95761a92a400e239ffc939b7c10a')");
      }

      @Override
      public void dropAllTables(i_2 _db) {
        _db.l("DROP TABLE IF EXISTS `ArrowThemeTable`");
        // The callback list may be absent, so it is checked before the loop.
        if (ArrowThemeDatabase_Impl.this.h != null) {
          final int _size = ArrowThemeDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            ((j0_2.b_2) ArrowThemeDatabase_Impl.this.h.get(_i)).b(_db);
          }
        }
      }

      @Override
      public void onCreate(i_2 _db) {
        if (ArrowThemeDatabase_Impl.this.h != null) {
          final int _size = ArrowThemeDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            ((j0_2.b_2) ArrowThemeDatabase_Impl.this.h.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void onOpen(i_2 _db) {
        ArrowThemeDatabase_Impl.this.a = _db;
        ArrowThemeDatabase_Impl.this.f(_db);
        if (ArrowThemeDatabase_Impl.this.h != null) {
          final int _size = ArrowThemeDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            ((j0_2.b_2) ArrowThemeDatabase_Impl.this.h.get(_i)).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(i_2 _db) {
        e1.b_2.a(_db);
      }

      @Override
      public void onPostMigrate(i_2 _db) {
      }

      @Override
      public l0_2.c_2 onValidateSchema(i_2 _db) {
        // The expected layout must equal the table on disk, column by column.
        final HashMap<String, e1.e_2.a_2> _columnsArrowThemeTable = new HashMap<String, e1.e_2.a_2>(4);
        // primary_key is the only NOT NULL key column, while the other three are nullable TEXT,
        // matching the CREATE statement above.
        _columnsArrowThemeTable.put("primary_key", new e1.e_2.a_2("primary_key", "INTEGER", true, 1, null, 1));
        _columnsArrowThemeTable.put("id", new e1.e_2.a_2("id", "TEXT", false, 0, null, 1));
        _columnsArrowThemeTable.put("p", new e1.e_2.a_2("p", "TEXT", false, 0, null, 1));
        _columnsArrowThemeTable.put("m", new e1.e_2.a_2("m", "TEXT", false, 0, null, 1));
        // No foreign keys or indices are expected, so any found on disk also fail validation.
        final HashSet<e1.e_2.c_2> _foreignKeysArrowThemeTable = new HashSet<e1.e_2.c_2>(0);
        final HashSet<e1.e_2.e_3> _indicesArrowThemeTable = new HashSet<e1.e_2.e_3>(0);
        final e1.e_2 _infoArrowThemeTable = new e1.e_2("ArrowThemeTable", _columnsArrowThemeTable, _foreignKeysArrowThemeTable, _indicesArrowThemeTable);
        final e1.e_2 _existingArrowThemeTable = e1.e_2.a(_db, "ArrowThemeTable");
        // On a mismatch, both layouts go into the message so that the drift can be seen.
        if (! _infoArrowThemeTable.equals(_existingArrowThemeTable)) {
          return new l0_2.c_2(false, "ArrowThemeTable(com.dalberex.colorphone.arrowtheme.ArrowTheme).\n"
                  + " Expected:\n" + _infoArrowThemeTable + "\n"
                  + " Found:\n" + _existingArrowThemeTable);
        }
        return new l0_2.c_2(true, null);
      }
    }, "0b2b95761a92a400e239ffc939b7c10a", "7cfcea5f5b2c7f594792fdea5ad17135");
    final j_2.b_2 _sqliteConfig = j_2.b_2.a(configuration.a)
        .c(configuration.b)
        .b(_openCallback)
        .a();
    final j_2 _helper = configuration.c.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected n_2 a() {
    // There are no shadow tables or views, and only ArrowThemeTable is tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new n_2(this, _shadowTablesMap, _viewTables, "ArrowThemeTable");
  }

  @Override
  public void clearAllTables() {
    // This must not run on the main thread.
    super.assertNotMainThread();
    final i_2 _db = super.getOpenHelper().P();
    try {
      super.beginTransaction();
      // Only rows are removed, so the table and its AUTOINCREMENT counter remain.
      _db.l("DELETE FROM `ArrowThemeTable`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      com.dalberex.colorphone.R("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.j0()) {
        _db.l("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> c() {
    // ArrowThemeDao needs no type converters, so its list is empty.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ArrowThemeDao.class, ArrowThemeDaoImpl.getDependencies());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<Object>> getRequiredAutoMigrationSpecs() {
    // There are no auto-migrations: the spec set and the migration list are both empty.
    final HashSet<Class<Object>> _autoMigrationSpecsSet = new HashSet<Class<Object>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<d1.a_2> getAutoMigrations(
      final Map<Class<Object>, Object> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public ArrowThemeDao getArrowThemeDao() {
    // The volatile field lets the fast path skip the lock, and the second check inside it keeps a
    // single DAO per database.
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
