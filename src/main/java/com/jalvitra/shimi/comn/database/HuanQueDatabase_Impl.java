/*
 * Backs HuanQueDatabase with the table SQL, schema checks, write tracking, table clearing and DAO
 * creation for the ChatUser and LocalMusic tables. createOpenHelper wraps a RoomOpenHelper
 * delegate in the SQLite helper built by the configuration's factory. That delegate creates the
 * tables and the identity row for a new file, drops them when a missing migration falls back to a
 * rebuild, compares the file's tables with the expected ones, and on open stores the database and
 * starts the invalidation tracker. The CREATE strings, the column maps in onValidateSchema and the
 * entity classes describe the same tables and must change together.
 */
package com.jalvitra.shimi.comn.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.jalvitra.shimi.comn.database.dao.ChatUserDao;
import com.jalvitra.shimi.comn.database.dao.ChatUserDao_Impl;
import com.jalvitra.shimi.comn.database.dao.LocalMusicDao;
import com.jalvitra.shimi.comn.database.dao.LocalMusicDao_Impl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written by hand in the form Room's processor gives it, since no annotation processor runs.
 * Room.databaseBuilder finds this class by the "_Impl" suffix. A change to a table's SQL below
 * needs a new IDENTITY_HASH (and a version bump), or opening an old file fails validation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class HuanQueDatabase_Impl extends HuanQueDatabase {
  // Passed to RoomOpenHelper as both the current and the legacy identity hash, and stored in
  // room_master_table when the tables are first created, so later opens compare the file's stored
  // hash against it.
  private static final String IDENTITY_HASH = "5b0e6f2a9c4d41f7a3e8d2c6b1f09a47";

  // Column names, affinities and NOT NULL flags here must agree with the ChatUser entity and with
  // _columnsChatUser below; the composite key lets one userId appear once for each mineUserId.
  private static final String CREATE_CHAT_USER = "CREATE TABLE IF NOT EXISTS `ChatUser` (`userId` INTEGER NOT NULL, `nickname` TEXT NOT NULL, `headPic` TEXT NOT NULL, `headFrame` TEXT NOT NULL, `sex` TEXT NOT NULL, `mySign` TEXT NOT NULL, `aliasName` TEXT NOT NULL, `nickColor` TEXT NOT NULL, `imUserId` TEXT NOT NULL, `mineUserId` INTEGER NOT NULL, `age` INTEGER NOT NULL, `city` TEXT NOT NULL, `area` TEXT NOT NULL, `vip` INTEGER NOT NULL, `height` INTEGER NOT NULL, `weight` INTEGER NOT NULL, `constellation` TEXT NOT NULL, `intimateLevel` INTEGER NOT NULL, `intimateNum` INTEGER NOT NULL, `stranger` INTEGER NOT NULL, `backPic` TEXT NOT NULL, `userType` TEXT NOT NULL, `charmLevel` INTEGER NOT NULL, `userLevel` INTEGER NOT NULL, PRIMARY KEY(`userId`, `mineUserId`))";

  // The key (path, userId) allows the same file path in one row per userId; a second row with the
  // same pair conflicts with the first.
  private static final String CREATE_LOCAL_MUSIC = "CREATE TABLE IF NOT EXISTS `LocalMusic` (`title` TEXT NOT NULL, `path` TEXT NOT NULL, `duration` INTEGER NOT NULL, `artist` TEXT NOT NULL, `album` TEXT NOT NULL, `userId` INTEGER NOT NULL, PRIMARY KEY(`path`, `userId`))";

  // volatile so a thread taking the unlocked fast path in chatUserDao sees a fully built DAO; null
  // until first requested.
  private volatile ChatUserDao _chatUserDao;

  private volatile LocalMusicDao _localMusicDao;

  // Called by RoomDatabase with the builder's configuration; it only builds the helper, and the
  // file is opened later on first access.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) carries schema version 1, matching the @Database version, which RoomOpenHelper
    // compares with the file's version to decide between create, migrate and open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL(CREATE_CHAT_USER);
        _db.execSQL(CREATE_LOCAL_MUSIC);
        // room_master_table keeps the identity hash that RoomOpenHelper reads back on later opens.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single hash row even if this runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs, before createAllTables, when a version change finds no migration and the
        // destructive fallback rebuilds the file; every cached user and imported song is lost.
        _db.execSQL("DROP TABLE IF EXISTS `ChatUser`");
        _db.execSQL("DROP TABLE IF EXISTS `LocalMusic`");
        // Builder callbacks are told of the wipe; the null check covers a build that registered
        // none.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs only for a newly created file, after its tables and identity row exist.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The open database must be set before the tracker starts, which reads through it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text sync triggers before a migration; both tables here are ordinary
        // tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table as it is in the file with the table the entities describe; a
      // mismatch stops the open with both descriptions in the message.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column is name, affinity, notNull, then position in the primary key, with 0 meaning
        // not a key column; so userId is 1 and mineUserId 2, matching PRIMARY KEY(`userId`,
        // `mineUserId`). Sized for the 24 columns.
        final HashMap<String, TableInfo.Column> _columnsChatUser = new HashMap<String, TableInfo.Column>(24);
        _columnsChatUser.put("userId", new TableInfo.Column("userId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("headPic", new TableInfo.Column("headPic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("headFrame", new TableInfo.Column("headFrame", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("sex", new TableInfo.Column("sex", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("mySign", new TableInfo.Column("mySign", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("aliasName", new TableInfo.Column("aliasName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("nickColor", new TableInfo.Column("nickColor", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("imUserId", new TableInfo.Column("imUserId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("mineUserId", new TableInfo.Column("mineUserId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("area", new TableInfo.Column("area", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("vip", new TableInfo.Column("vip", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("height", new TableInfo.Column("height", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("weight", new TableInfo.Column("weight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("constellation", new TableInfo.Column("constellation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("intimateLevel", new TableInfo.Column("intimateLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("intimateNum", new TableInfo.Column("intimateNum", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("stranger", new TableInfo.Column("stranger", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("backPic", new TableInfo.Column("backPic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("userType", new TableInfo.Column("userType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("charmLevel", new TableInfo.Column("charmLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChatUser.put("userLevel", new TableInfo.Column("userLevel", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChatUser = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesChatUser = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoChatUser = new TableInfo("ChatUser", _columnsChatUser, _foreignKeysChatUser, _indicesChatUser);
        // A table missing from the file reads back with no columns and so fails the comparison.
        final TableInfo _existingChatUser = TableInfo.read(_db, "ChatUser");
        if (! _infoChatUser.equals(_existingChatUser)) {
          // The message names the table and its entity class and prints both descriptions;
          // RoomOpenHelper turns this failed result into an exception.
          return new RoomOpenHelper.ValidationResult(false, "ChatUser(com.jalvitra.shimi.comn.bean.ChatUser).\n"
                  + " Expected:\n" + _infoChatUser + "\n"
                  + " Found:\n" + _existingChatUser);
        }
        // Six columns; path takes key position 1 and userId position 2, in the order of
        // CREATE_LOCAL_MUSIC's PRIMARY KEY.
        final HashMap<String, TableInfo.Column> _columnsLocalMusic = new HashMap<String, TableInfo.Column>(6);
        _columnsLocalMusic.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusic.put("path", new TableInfo.Column("path", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusic.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusic.put("artist", new TableInfo.Column("artist", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusic.put("album", new TableInfo.Column("album", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalMusic.put("userId", new TableInfo.Column("userId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalMusic = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalMusic = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalMusic = new TableInfo("LocalMusic", _columnsLocalMusic, _foreignKeysLocalMusic, _indicesLocalMusic);
        final TableInfo _existingLocalMusic = TableInfo.read(_db, "LocalMusic");
        if (! _infoLocalMusic.equals(_existingLocalMusic)) {
          return new RoomOpenHelper.ValidationResult(false, "LocalMusic(com.jalvitra.shimi.comn.bean.table.LocalMusic).\n"
                  + " Expected:\n" + _infoLocalMusic + "\n"
                  + " Found:\n" + _existingLocalMusic);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    // The file name comes from the configuration, which the builder in HuanQueDatabase set from
    // DB_NAME.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The configuration's factory decides the SQLite helper implementation; the callback above is
    // attached to it.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Observers registered on these tables are told when a write through this database touches
  // them.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist here, so both maps stay empty and only the two named tables
    // are watched.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These names must match the table names in the CREATE statements for observers of a table to
    // hear of its writes.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatUser","LocalMusic");
  }

  // Must not run on the main thread. The checkpoint and VACUUM after the transaction give the
  // freed pages back to the file system.
  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both deletes run in one transaction, so either both tables are emptied or neither.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChatUser`");
      _db.execSQL("DELETE FROM `LocalMusic`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // In finally, so the checkpoint runs after the transaction has ended, whether the deletes
      // committed or threw.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so a call made while an outer transaction is still
      // open skips it.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the type converters it needs; RoomDatabase checks these against the
    // converters given to the builder.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ChatUserDao.class, ChatUserDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(LocalMusicDao.class, LocalMusicDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Each DAO is created once, on first use, under a lock on this database.
  @Override
  public ChatUserDao chatUserDao() {
    if (_chatUserDao != null) {
      return _chatUserDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO between the
        // first check and taking the lock.
        if(_chatUserDao == null) {
          _chatUserDao = new ChatUserDao_Impl(this);
        }
        return _chatUserDao;
      }
    }
  }

  @Override
  public LocalMusicDao localMusicDao() {
    if (_localMusicDao != null) {
      return _localMusicDao;
    } else {
      synchronized(this) {
        // Same double-checked creation as chatUserDao.
        if(_localMusicDao == null) {
          _localMusicDao = new LocalMusicDao_Impl(this);
        }
        return _localMusicDao;
      }
    }
  }
}
