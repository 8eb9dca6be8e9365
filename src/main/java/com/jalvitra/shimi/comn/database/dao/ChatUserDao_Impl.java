/*
 * Keeps a local table of ChatUser rows in the Room database and maps each row to a ChatUser object
 * and back. Writes go through one insertion adapter or one of two shared delete statements, and
 * each write runs in its own transaction that is marked successful only after the statement has
 * run. Reads build a query with bound arguments, run it through DBUtil, copy each cursor row
 * column by column into a new ChatUser, and then close the cursor and release the query in a
 * finally block. The same 24 columns are written and read, with the two boolean fields stored as 1
 * or 0.
 */
package com.jalvitra.shimi.comn.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.jalvitra.shimi.comn.bean.ChatUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements ChatUserDao over one RoomDatabase passed in at construction. The adapter and both
 * delete statements are built once in the constructor and reused by every call, so one instance is
 * meant to last as long as its database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatUserDao_Impl implements ChatUserDao {
  // Every method on this object runs against this database, and all of them call its transaction
  // and thread checks before touching data.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE query and the bind logic, so both insert overloads write rows the
  // same way.
  private final EntityInsertionAdapter<ChatUser> __insertionAdapterOfChatUser;

  // Wraps the statement that empties the whole table; it is compiled when first acquired and
  // reused after that.
  private final SharedSQLiteStatement __preparedStmtOfClearChatUser;

  // Wraps the single-parameter delete by userId, shared the same way as the clear statement.
  private final SharedSQLiteStatement __preparedStmtOfRemoveSingleChatUser;

  // Only creates the helper objects here; no SQL runs until a DAO method asks for a statement.
  public ChatUserDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The anonymous adapter supplies the SQL text and the binding, and Room's
    // EntityInsertionAdapter runs the statement once for each entity passed to insert.
    this.__insertionAdapterOfChatUser = new EntityInsertionAdapter<ChatUser>(__db) {
      @Override
      public String createQuery() {
        // The 24 placeholders are bound by position in bind below, so a column added, removed or
        // moved here must be changed at the same index there. A row that conflicts with an
        // existing one on a key or unique constraint replaces it instead of failing.
        return "INSERT OR REPLACE INTO `ChatUser` (`userId`,`nickname`,`headPic`,`headFrame`,`sex`,`mySign`,`aliasName`,`nickColor`,`imUserId`,`mineUserId`,`age`,`city`,`area`,`vip`,`height`,`weight`,`constellation`,`intimateLevel`,`intimateNum`,`stranger`,`backPic`,`userType`,`charmLevel`,`userLevel`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatUser value) {
        // Index 1 matches userId, the first column listed in the query. Primitive fields such as
        // this one are bound as they are and need no null check.
        stmt.bindLong(1, value.getUserId());
        // Each String field is checked for null first, so a missing value is stored as SQL NULL
        // and not as text. The read methods turn NULL back into a Java null.
        if (value.getNickname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getNickname());
        }
        if (value.getHeadPic() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getHeadPic());
        }
        if (value.getHeadFrame() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getHeadFrame());
        }
        if (value.getSex() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSex());
        }
        if (value.getMySign() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMySign());
        }
        if (value.getAliasName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getAliasName());
        }
        if (value.getNickColor() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNickColor());
        }
        if (value.getImUserId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImUserId());
        }
        // mineUserId is bound as a long. The read queries filter on this column, so it decides
        // which rows each query can see.
        stmt.bindLong(10, value.getMineUserId());
        stmt.bindLong(11, value.getAge());
        if (value.getCity() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getCity());
        }
        if (value.getArea() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getArea());
        }
        final int _tmp;
        // Booleans are stored as integers: true becomes 1 and false becomes 0. When read back, any
        // value other than 0 counts as true.
        _tmp = value.getVip() ? 1 : 0;
        stmt.bindLong(14, _tmp);
        stmt.bindLong(15, value.getHeight());
        stmt.bindLong(16, value.getWeight());
        if (value.getConstellation() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getConstellation());
        }
        stmt.bindLong(18, value.getIntimateLevel());
        stmt.bindLong(19, value.getIntimateNum());
        final int _tmp_1;
        // The stranger flag follows the same 1 or 0 encoding as vip, at position 20.
        _tmp_1 = value.getStranger() ? 1 : 0;
        stmt.bindLong(20, _tmp_1);
        if (value.getBackPic() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getBackPic());
        }
        if (value.getUserType() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getUserType());
        }
        stmt.bindLong(23, value.getCharmLevel());
        stmt.bindLong(24, value.getUserLevel());
      }
    };
    // Has no parameters, so one acquired statement can run again without being rebound.
    this.__preparedStmtOfClearChatUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatUser";
        return _query;
      }
    };
    // Matches on userId alone, so the delete reaches rows for every mineUserId that share this
    // userId.
    this.__preparedStmtOfRemoveSingleChatUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ChatUser where userId = ?";
        return _query;
      }
    };
  }

  // Writes one user in its own transaction. If the insert throws, setTransactionSuccessful is
  // skipped and endTransaction rolls the write back.
  @Override
  public void insert(ChatUser user) {
    // Room's guard that this blocking call isn't made inside a suspending transaction. It throws
    // before any work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatUser.insert(user);
      // Marks the work to commit. Only the endTransaction call in the finally block actually
      // commits or rolls back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts the whole list inside one transaction, so if any element fails, none of the rows are
  // kept. An empty list commits an empty transaction.
  @Override
  public void insert(List<ChatUser> users) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter goes through the list in order, and each element replaces any conflicting row.
      // If two elements conflict, the later one wins.
      __insertionAdapterOfChatUser.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes every row in the table, for all mineUserId values, in one transaction.
  @Override
  public void clearChatUser() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction opens and released in the finally block, so
    // it goes back to the shared holder even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearChatUser.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after endTransaction so that the statement is not handed to another caller
      // while this transaction may still be using it.
      __preparedStmtOfClearChatUser.release(_stmt);
    }
  }

  // Returns one window of the rows whose mineUserId equals myUserId. Room reads the whole window
  // into memory before returning the list.
  @Override
  public List<ChatUser> queryAllFriendsByList(long myUserId, int pageSize, int page) {
    // In SQLite, LIMIT a, b means skip a rows and then return at most b rows. There is no ORDER
    // BY, so which rows fall in a window depends on the order SQLite scans them in.
    final String _sql = "SELECT * FROM ChatUser where  mineUserId = ? LIMIT  ?, ? ";
    // Acquires a pooled query with room for three arguments. It is released in the finally block
    // once the cursor has been read.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, myUserId);
    _argIndex = 2;
    // The page argument fills the offset slot as it is, and pageSize fills the count slot. For
    // example, page=20 and pageSize=10 skip 20 matching rows and return up to 10 more, so rows 21
    // to 30.
    _statement.bindLong(_argIndex, page);
    _argIndex = 3;
    _statement.bindLong(_argIndex, pageSize);
    __db.assertNotSuspendingTransaction();
    // Passing false means no cancellation signal and no copying of the cursor, so the rows are
    // read straight from the cursor that SQLite returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once, before the loop. A missing column makes this throw
      // before any row is read, and the finally block still closes the cursor.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfHeadFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrame");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMySign = CursorUtil.getColumnIndexOrThrow(_cursor, "mySign");
      final int _cursorIndexOfAliasName = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasName");
      final int _cursorIndexOfNickColor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickColor");
      final int _cursorIndexOfImUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "imUserId");
      final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfConstellation = CursorUtil.getColumnIndexOrThrow(_cursor, "constellation");
      final int _cursorIndexOfIntimateLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateLevel");
      final int _cursorIndexOfIntimateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateNum");
      final int _cursorIndexOfStranger = CursorUtil.getColumnIndexOrThrow(_cursor, "stranger");
      final int _cursorIndexOfBackPic = CursorUtil.getColumnIndexOrThrow(_cursor, "backPic");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfCharmLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "charmLevel");
      final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLevel");
      // Sized to the cursor's row count, so the list does not have to grow. If nothing matches,
      // the loop never runs and an empty list is returned, never null.
      final List<ChatUser> _result = new ArrayList<ChatUser>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatUser _item;
        _item = new ChatUser();
        // A new ChatUser is created for each row, and every field is filled from the current row
        // before the object is added.
        _item.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        final String _tmpNickname;
        // The isNull check keeps a stored NULL as a Java null and not an empty string. The same
        // pattern repeats for every String column below.
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _item.setNickname(_tmpNickname);
        final String _tmpHeadPic;
        if (_cursor.isNull(_cursorIndexOfHeadPic)) {
          _tmpHeadPic = null;
        } else {
          _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        }
        _item.setHeadPic(_tmpHeadPic);
        final String _tmpHeadFrame;
        if (_cursor.isNull(_cursorIndexOfHeadFrame)) {
          _tmpHeadFrame = null;
        } else {
          _tmpHeadFrame = _cursor.getString(_cursorIndexOfHeadFrame);
        }
        _item.setHeadFrame(_tmpHeadFrame);
        final String _tmpSex;
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _tmpSex = null;
        } else {
          _tmpSex = _cursor.getString(_cursorIndexOfSex);
        }
        _item.setSex(_tmpSex);
        final String _tmpMySign;
        if (_cursor.isNull(_cursorIndexOfMySign)) {
          _tmpMySign = null;
        } else {
          _tmpMySign = _cursor.getString(_cursorIndexOfMySign);
        }
        _item.setMySign(_tmpMySign);
        final String _tmpAliasName;
        if (_cursor.isNull(_cursorIndexOfAliasName)) {
          _tmpAliasName = null;
        } else {
          _tmpAliasName = _cursor.getString(_cursorIndexOfAliasName);
        }
        _item.setAliasName(_tmpAliasName);
        final String _tmpNickColor;
        if (_cursor.isNull(_cursorIndexOfNickColor)) {
          _tmpNickColor = null;
        } else {
          _tmpNickColor = _cursor.getString(_cursorIndexOfNickColor);
        }
        _item.setNickColor(_tmpNickColor);
        final String _tmpImUserId;
        if (_cursor.isNull(_cursorIndexOfImUserId)) {
          _tmpImUserId = null;
        } else {
          _tmpImUserId = _cursor.getString(_cursorIndexOfImUserId);
        }
        _item.setImUserId(_tmpImUserId);
        _item.setMineUserId(_cursor.getLong(_cursorIndexOfMineUserId));
        _item.setAge(_cursor.getInt(_cursorIndexOfAge));
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        _item.setCity(_tmpCity);
        final String _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getString(_cursorIndexOfArea);
        }
        _item.setArea(_tmpArea);
        final boolean _tmpVip;
        final int _tmp;
        // The column is read as an integer and any nonzero value becomes true, which matches how
        // bind stores 1 and 0.
        _tmp = _cursor.getInt(_cursorIndexOfVip);
        _tmpVip = _tmp != 0;
        _item.setVip(_tmpVip);
        _item.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        _item.setWeight(_cursor.getInt(_cursorIndexOfWeight));
        final String _tmpConstellation;
        if (_cursor.isNull(_cursorIndexOfConstellation)) {
          _tmpConstellation = null;
        } else {
          _tmpConstellation = _cursor.getString(_cursorIndexOfConstellation);
        }
        _item.setConstellation(_tmpConstellation);
        _item.setIntimateLevel(_cursor.getInt(_cursorIndexOfIntimateLevel));
        _item.setIntimateNum(_cursor.getInt(_cursorIndexOfIntimateNum));
        final boolean _tmpStranger;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStranger);
        _tmpStranger = _tmp_1 != 0;
        _item.setStranger(_tmpStranger);
        final String _tmpBackPic;
        if (_cursor.isNull(_cursorIndexOfBackPic)) {
          _tmpBackPic = null;
        } else {
          _tmpBackPic = _cursor.getString(_cursorIndexOfBackPic);
        }
        _item.setBackPic(_tmpBackPic);
        final String _tmpUserType;
        if (_cursor.isNull(_cursorIndexOfUserType)) {
          _tmpUserType = null;
        } else {
          _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        }
        _item.setUserType(_tmpUserType);
        _item.setCharmLevel(_cursor.getInt(_cursorIndexOfCharmLevel));
        _item.setUserLevel(_cursor.getInt(_cursorIndexOfUserLevel));
        _result.add(_item);
      }
      // The finally block still runs after this return, so the cursor and the pooled query are
      // released after the list is built.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, so the pooled query is returned
      // only after nothing is reading from it.
      _cursor.close();
      _statement.release();
    }
  }

  // Deletes all rows with this userId in one transaction. If no row matches, it deletes nothing
  // and does not throw.
  @Override
  public void removeSingleChatUser(long userId) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveSingleChatUser.acquire();
    int _argIndex = 1;
    // The shared statement is bound again on each call, so a value from an earlier call never
    // carries over.
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is thrown away, and the method returns void.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveSingleChatUser.release(_stmt);
    }
  }

  // Looks up one user for a given owner. It returns a filled ChatUser, or null when no row matches
  // both IDs.
  @Override
  public ChatUser querySingleUser(long userId, long myUserId) {
    // LIMIT 1 caps the result at one row. If more than one row matched, only the first one SQLite
    // returns would be used.
    final String _sql = "SELECT * FROM ChatUser where userId = ? and mineUserId = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, myUserId);
    __db.assertNotSuspendingTransaction();
    // This runs outside any explicit transaction, so the read sees whatever data has been
    // committed when it runs.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfHeadFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrame");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMySign = CursorUtil.getColumnIndexOrThrow(_cursor, "mySign");
      final int _cursorIndexOfAliasName = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasName");
      final int _cursorIndexOfNickColor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickColor");
      final int _cursorIndexOfImUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "imUserId");
      final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfConstellation = CursorUtil.getColumnIndexOrThrow(_cursor, "constellation");
      final int _cursorIndexOfIntimateLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateLevel");
      final int _cursorIndexOfIntimateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateNum");
      final int _cursorIndexOfStranger = CursorUtil.getColumnIndexOrThrow(_cursor, "stranger");
      final int _cursorIndexOfBackPic = CursorUtil.getColumnIndexOrThrow(_cursor, "backPic");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfCharmLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "charmLevel");
      final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLevel");
      final ChatUser _result;
      // moveToFirst returns false on an empty cursor, which sends control to the null branch and
      // skips the mapping.
      if(_cursor.moveToFirst()) {
        _result = new ChatUser();
        _result.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _result.setNickname(_tmpNickname);
        final String _tmpHeadPic;
        if (_cursor.isNull(_cursorIndexOfHeadPic)) {
          _tmpHeadPic = null;
        } else {
          _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        }
        _result.setHeadPic(_tmpHeadPic);
        final String _tmpHeadFrame;
        if (_cursor.isNull(_cursorIndexOfHeadFrame)) {
          _tmpHeadFrame = null;
        } else {
          _tmpHeadFrame = _cursor.getString(_cursorIndexOfHeadFrame);
        }
        _result.setHeadFrame(_tmpHeadFrame);
        final String _tmpSex;
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _tmpSex = null;
        } else {
          _tmpSex = _cursor.getString(_cursorIndexOfSex);
        }
        _result.setSex(_tmpSex);
        final String _tmpMySign;
        if (_cursor.isNull(_cursorIndexOfMySign)) {
          _tmpMySign = null;
        } else {
          _tmpMySign = _cursor.getString(_cursorIndexOfMySign);
        }
        _result.setMySign(_tmpMySign);
        final String _tmpAliasName;
        if (_cursor.isNull(_cursorIndexOfAliasName)) {
          _tmpAliasName = null;
        } else {
          _tmpAliasName = _cursor.getString(_cursorIndexOfAliasName);
        }
        _result.setAliasName(_tmpAliasName);
        final String _tmpNickColor;
        if (_cursor.isNull(_cursorIndexOfNickColor)) {
          _tmpNickColor = null;
        } else {
          _tmpNickColor = _cursor.getString(_cursorIndexOfNickColor);
        }
        _result.setNickColor(_tmpNickColor);
        final String _tmpImUserId;
        if (_cursor.isNull(_cursorIndexOfImUserId)) {
          _tmpImUserId = null;
        } else {
          _tmpImUserId = _cursor.getString(_cursorIndexOfImUserId);
        }
        _result.setImUserId(_tmpImUserId);
        _result.setMineUserId(_cursor.getLong(_cursorIndexOfMineUserId));
        _result.setAge(_cursor.getInt(_cursorIndexOfAge));
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        _result.setCity(_tmpCity);
        final String _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getString(_cursorIndexOfArea);
        }
        _result.setArea(_tmpArea);
        final boolean _tmpVip;
        final int _tmp;
        // The same nonzero test as in the list queries turns the stored vip integer back into a
        // boolean.
        _tmp = _cursor.getInt(_cursorIndexOfVip);
        _tmpVip = _tmp != 0;
        _result.setVip(_tmpVip);
        _result.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        _result.setWeight(_cursor.getInt(_cursorIndexOfWeight));
        final String _tmpConstellation;
        if (_cursor.isNull(_cursorIndexOfConstellation)) {
          _tmpConstellation = null;
        } else {
          _tmpConstellation = _cursor.getString(_cursorIndexOfConstellation);
        }
        _result.setConstellation(_tmpConstellation);
        _result.setIntimateLevel(_cursor.getInt(_cursorIndexOfIntimateLevel));
        _result.setIntimateNum(_cursor.getInt(_cursorIndexOfIntimateNum));
        final boolean _tmpStranger;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfStranger);
        _tmpStranger = _tmp_1 != 0;
        _result.setStranger(_tmpStranger);
        final String _tmpBackPic;
        if (_cursor.isNull(_cursorIndexOfBackPic)) {
          _tmpBackPic = null;
        } else {
          _tmpBackPic = _cursor.getString(_cursorIndexOfBackPic);
        }
        _result.setBackPic(_tmpBackPic);
        final String _tmpUserType;
        if (_cursor.isNull(_cursorIndexOfUserType)) {
          _tmpUserType = null;
        } else {
          _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        }
        _result.setUserType(_tmpUserType);
        _result.setCharmLevel(_cursor.getInt(_cursorIndexOfCharmLevel));
        _result.setUserLevel(_cursor.getInt(_cursorIndexOfUserLevel));
      } else {
        // Callers get null for "not found", not an exception, so they must check for it before
        // using the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the users whose userId is in the list, filtered to one owner. The SQL is built for
  // each call because the number of placeholders depends on how many IDs are passed.
  @Override
  public List<ChatUser> queryUsers(List<Long> userIdList, long myUserId) {
    // A null list throws NullPointerException when size() is called below, before any query is
    // built.
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ChatUser where userId in (");
    final int _inputSize = userIdList.size();
    // Adds one placeholder for each list element. For three IDs the text becomes "in (?,?,?)".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") and mineUserId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ");
    final String _sql = _stringBuilder.toString();
    // The extra slot is for mineUserId, which comes after all the IDs. For three IDs it takes
    // index 4.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    for (Long _item : userIdList) {
      // A null element is bound as SQL NULL. In SQL, NULL is never equal to anything, so that slot
      // matches no row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      // Argument indices start at 1 and go up once for each element, in list order, so the
      // placeholders are filled left to right.
      _argIndex ++;
    }
    // Sets the index past the last ID explicitly, so mineUserId always goes into the final slot
    // whatever the loop did.
    _argIndex = 1 + _inputSize;
    _statement.bindLong(_argIndex, myUserId);
    __db.assertNotSuspendingTransaction();
    // Each matching row comes back once, even if its ID is listed twice. The result follows
    // SQLite's row order, not the order of the input list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfHeadPic = CursorUtil.getColumnIndexOrThrow(_cursor, "headPic");
      final int _cursorIndexOfHeadFrame = CursorUtil.getColumnIndexOrThrow(_cursor, "headFrame");
      final int _cursorIndexOfSex = CursorUtil.getColumnIndexOrThrow(_cursor, "sex");
      final int _cursorIndexOfMySign = CursorUtil.getColumnIndexOrThrow(_cursor, "mySign");
      final int _cursorIndexOfAliasName = CursorUtil.getColumnIndexOrThrow(_cursor, "aliasName");
      final int _cursorIndexOfNickColor = CursorUtil.getColumnIndexOrThrow(_cursor, "nickColor");
      final int _cursorIndexOfImUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "imUserId");
      final int _cursorIndexOfMineUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "mineUserId");
      final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfArea = CursorUtil.getColumnIndexOrThrow(_cursor, "area");
      final int _cursorIndexOfVip = CursorUtil.getColumnIndexOrThrow(_cursor, "vip");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "weight");
      final int _cursorIndexOfConstellation = CursorUtil.getColumnIndexOrThrow(_cursor, "constellation");
      final int _cursorIndexOfIntimateLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateLevel");
      final int _cursorIndexOfIntimateNum = CursorUtil.getColumnIndexOrThrow(_cursor, "intimateNum");
      final int _cursorIndexOfStranger = CursorUtil.getColumnIndexOrThrow(_cursor, "stranger");
      final int _cursorIndexOfBackPic = CursorUtil.getColumnIndexOrThrow(_cursor, "backPic");
      final int _cursorIndexOfUserType = CursorUtil.getColumnIndexOrThrow(_cursor, "userType");
      final int _cursorIndexOfCharmLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "charmLevel");
      final int _cursorIndexOfUserLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "userLevel");
      // The list is sized to the row count, and an empty result still returns an empty list.
      final List<ChatUser> _result = new ArrayList<ChatUser>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final ChatUser _item_1;
        _item_1 = new ChatUser();
        _item_1.setUserId(_cursor.getLong(_cursorIndexOfUserId));
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        _item_1.setNickname(_tmpNickname);
        final String _tmpHeadPic;
        if (_cursor.isNull(_cursorIndexOfHeadPic)) {
          _tmpHeadPic = null;
        } else {
          _tmpHeadPic = _cursor.getString(_cursorIndexOfHeadPic);
        }
        _item_1.setHeadPic(_tmpHeadPic);
        final String _tmpHeadFrame;
        if (_cursor.isNull(_cursorIndexOfHeadFrame)) {
          _tmpHeadFrame = null;
        } else {
          _tmpHeadFrame = _cursor.getString(_cursorIndexOfHeadFrame);
        }
        _item_1.setHeadFrame(_tmpHeadFrame);
        final String _tmpSex;
        if (_cursor.isNull(_cursorIndexOfSex)) {
          _tmpSex = null;
        } else {
          _tmpSex = _cursor.getString(_cursorIndexOfSex);
        }
        _item_1.setSex(_tmpSex);
        final String _tmpMySign;
        if (_cursor.isNull(_cursorIndexOfMySign)) {
          _tmpMySign = null;
        } else {
          _tmpMySign = _cursor.getString(_cursorIndexOfMySign);
        }
        _item_1.setMySign(_tmpMySign);
        final String _tmpAliasName;
        if (_cursor.isNull(_cursorIndexOfAliasName)) {
          _tmpAliasName = null;
        } else {
          _tmpAliasName = _cursor.getString(_cursorIndexOfAliasName);
        }
        _item_1.setAliasName(_tmpAliasName);
        final String _tmpNickColor;
        if (_cursor.isNull(_cursorIndexOfNickColor)) {
          _tmpNickColor = null;
        } else {
          _tmpNickColor = _cursor.getString(_cursorIndexOfNickColor);
        }
        _item_1.setNickColor(_tmpNickColor);
        final String _tmpImUserId;
        if (_cursor.isNull(_cursorIndexOfImUserId)) {
          _tmpImUserId = null;
        } else {
          _tmpImUserId = _cursor.getString(_cursorIndexOfImUserId);
        }
        _item_1.setImUserId(_tmpImUserId);
        _item_1.setMineUserId(_cursor.getLong(_cursorIndexOfMineUserId));
        _item_1.setAge(_cursor.getInt(_cursorIndexOfAge));
        final String _tmpCity;
        if (_cursor.isNull(_cursorIndexOfCity)) {
          _tmpCity = null;
        } else {
          _tmpCity = _cursor.getString(_cursorIndexOfCity);
        }
        _item_1.setCity(_tmpCity);
        final String _tmpArea;
        if (_cursor.isNull(_cursorIndexOfArea)) {
          _tmpArea = null;
        } else {
          _tmpArea = _cursor.getString(_cursorIndexOfArea);
        }
        _item_1.setArea(_tmpArea);
        final boolean _tmpVip;
        final int _tmp;
        // The vip integer is read back with the same nonzero-means-true rule.
        _tmp = _cursor.getInt(_cursorIndexOfVip);
        _tmpVip = _tmp != 0;
        _item_1.setVip(_tmpVip);
        _item_1.setHeight(_cursor.getInt(_cursorIndexOfHeight));
        _item_1.setWeight(_cursor.getInt(_cursorIndexOfWeight));
        final String _tmpConstellation;
        if (_cursor.isNull(_cursorIndexOfConstellation)) {
          _tmpConstellation = null;
        } else {
          _tmpConstellation = _cursor.getString(_cursorIndexOfConstellation);
        }
        _item_1.setConstellation(_tmpConstellation);
        _item_1.setIntimateLevel(_cursor.getInt(_cursorIndexOfIntimateLevel));
        _item_1.setIntimateNum(_cursor.getInt(_cursorIndexOfIntimateNum));
        final boolean _tmpStranger;
        final int _tmp_1;
        // stranger is decoded the same way: 0 gives false and anything else gives true.
        _tmp_1 = _cursor.getInt(_cursorIndexOfStranger);
        _tmpStranger = _tmp_1 != 0;
        _item_1.setStranger(_tmpStranger);
        final String _tmpBackPic;
        if (_cursor.isNull(_cursorIndexOfBackPic)) {
          _tmpBackPic = null;
        } else {
          _tmpBackPic = _cursor.getString(_cursorIndexOfBackPic);
        }
        _item_1.setBackPic(_tmpBackPic);
        final String _tmpUserType;
        if (_cursor.isNull(_cursorIndexOfUserType)) {
          _tmpUserType = null;
        } else {
          _tmpUserType = _cursor.getString(_cursorIndexOfUserType);
        }
        _item_1.setUserType(_tmpUserType);
        _item_1.setCharmLevel(_cursor.getInt(_cursorIndexOfCharmLevel));
        _item_1.setUserLevel(_cursor.getInt(_cursorIndexOfUserLevel));
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps to a String, a number, or a boolean that is
  // converted inline. No type converter classes need to be registered for this DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
