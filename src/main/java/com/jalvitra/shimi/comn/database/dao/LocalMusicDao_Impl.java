/*
 * Stores, deletes and lists LocalMusic rows through the RoomDatabase given to the constructor. The
 * constructor builds two reusable pieces: an insertion adapter that binds a LocalMusic's six
 * fields, and a shared DELETE statement. The insert and remove methods run them inside a
 * transaction that is committed only if the statement finishes, and endTransaction runs either
 * way. queryAllLocalMusic instead acquires a pooled query, turns every row of one account into a
 * new LocalMusic and releases the cursor and the query in finally. Every method first calls
 * assertNotSuspendingTransaction.
 */
package com.jalvitra.shimi.comn.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvitra.shimi.comn.bean.table.LocalMusic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LocalMusicDao_Impl implements LocalMusicDao {
  // Every method opens its transactions and runs its queries on this database.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both insert overloads.
  private final EntityInsertionAdapter<LocalMusic> __insertionAdapterOfLocalMusic;

  // acquire returns the cached statement, or a new one if that is already in use, so each acquire
  // must be paired with a release, as removeSingleLocalMusic does.
  private final SharedSQLiteStatement __preparedStmtOfRemoveSingleLocalMusic;

  public LocalMusicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLocalMusic = new EntityInsertionAdapter<LocalMusic>(__db) {
      @Override
      public String createQuery() {
        // The primary key is (path, userId), so importing the same file again for the same
        // account rewrites its row.
        return "INSERT OR REPLACE INTO `LocalMusic` (`title`,`path`,`duration`,`artist`,`album`,`userId`) VALUES (?,?,?,?,?,?)";
      }

      // Bind indices 1 to 6 follow the column order in createQuery.
      @Override
      public void bind(SupportSQLiteStatement stmt, LocalMusic value) {
        if (value.getTitle() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getTitle());
        }
        if (value.getPath() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPath());
        }
        // duration and userId are Kotlin Long values, so they are bound directly with no null
        // check.
        stmt.bindLong(3, value.getDuration());
        if (value.getArtist() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getArtist());
        }
        if (value.getAlbum() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlbum());
        }
        stmt.bindLong(6, value.getUserId());
      }
    };
    this.__preparedStmtOfRemoveSingleLocalMusic = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM LocalMusic where userId = ? and path = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(LocalMusic music) {
    // Room throws here if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalMusic.insert(music);
      // If the insert throws, this line is skipped and endTransaction rolls the row back. Without
      // this line nothing would be kept even on success.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(List<LocalMusic> musics) {
    // One transaction for the whole list: one failing row undoes every row of the call.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalMusic.insert(musics);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void removeSingleLocalMusic(long userId, String path) {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally, so the shared statement is handed
    // back even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveSingleLocalMusic.acquire();
    // Index 1 is the first placeholder (userId) in the DELETE, and index 2 is the path.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    _argIndex = 2;
    if (path == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, path);
    }
    __db.beginTransaction();
    try {
      // A path that is not stored for this account matches no row. Nothing is deleted, no error is
      // raised, and the returned count is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveSingleLocalMusic.release(_stmt);
    }
  }

  @Override
  public List<LocalMusic> queryAllLocalMusic(long userId) {
    final String _sql = "SELECT * FROM LocalMusic where userId = ?";
    // The 1 is the number of placeholders in _sql. The pooled query is handed back by release in
    // the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name, so the column order of SELECT * does not matter.
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
      final int _cursorIndexOfArtist = CursorUtil.getColumnIndexOrThrow(_cursor, "artist");
      final int _cursorIndexOfAlbum = CursorUtil.getColumnIndexOrThrow(_cursor, "album");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      // An empty result returns an empty list, never null. Rows come in table order.
      final List<LocalMusic> _result = new ArrayList<LocalMusic>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LocalMusic _item;
        final String _tmpTitle;
        if (_cursor.isNull(_cursorIndexOfTitle)) {
          _tmpTitle = null;
        } else {
          _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        }
        final String _tmpPath;
        if (_cursor.isNull(_cursorIndexOfPath)) {
          _tmpPath = null;
        } else {
          _tmpPath = _cursor.getString(_cursorIndexOfPath);
        }
        final long _tmpDuration;
        _tmpDuration = _cursor.getLong(_cursorIndexOfDuration);
        final String _tmpArtist;
        if (_cursor.isNull(_cursorIndexOfArtist)) {
          _tmpArtist = null;
        } else {
          _tmpArtist = _cursor.getString(_cursorIndexOfArtist);
        }
        final String _tmpAlbum;
        if (_cursor.isNull(_cursorIndexOfAlbum)) {
          _tmpAlbum = null;
        } else {
          _tmpAlbum = _cursor.getString(_cursorIndexOfAlbum);
        }
        final long _tmpUserId;
        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        // The columns are NOT NULL, so the nulls above never reach the non-null constructor.
        _item = new LocalMusic(_tmpTitle, _tmpPath, _tmpDuration, _tmpArtist, _tmpAlbum, _tmpUserId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs even when a column lookup throws on a missing column, so the cursor and the pooled
      // query are always returned.
      _cursor.close();
      _statement.release();
    }
  }

  // Every field this DAO binds or reads is a String or a long, so the list of type converters is
  // empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
