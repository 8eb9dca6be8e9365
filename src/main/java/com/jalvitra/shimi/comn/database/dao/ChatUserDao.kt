package com.jalvitra.shimi.comn.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.utils.UserSession

/**
 * Cached chat partners. Rows belong to an account (mineUserId); the account arguments default to
 * the signed-in user. Implemented by ChatUserDao_Impl.
 */
@Dao
interface ChatUserDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(user: ChatUser)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(users: List<ChatUser>)

    @Query("DELETE FROM ChatUser")
    fun clearChatUser()

    /** page is a row offset, not a page number. */
    @Query("SELECT * FROM ChatUser where  mineUserId = :myUserId LIMIT  :page, :pageSize ")
    fun queryAllFriendsByList(myUserId: Long, pageSize: Int, page: Int): List<ChatUser>

    @Query("DELETE FROM ChatUser where userId = :userId")
    fun removeSingleChatUser(userId: Long)

    @Query("SELECT * FROM ChatUser where userId = :userId and mineUserId = :myUserId LIMIT 1")
    fun querySingleUser(userId: Long, myUserId: Long = UserSession.getUserId()): ChatUser?

    @Query("SELECT * FROM ChatUser where userId in (:userIdList) and mineUserId = :myUserId ")
    fun queryUsers(userIdList: List<Long>, myUserId: Long = UserSession.getUserId()): List<ChatUser>
}
