package com.jalvitra.shimi.comn.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.jalvitra.shimi.comn.bean.table.LocalMusic
import com.jalvitra.shimi.comn.utils.UserSession

/**
 * Imported songs per account; the account arguments default to the signed-in user. Implemented by
 * LocalMusicDao_Impl.
 */
@Dao
interface LocalMusicDao {

    /** Importing the same file again replaces its row. */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(music: LocalMusic)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(musics: List<LocalMusic>)

    @Query("DELETE FROM LocalMusic where userId = :userId and path = :path")
    fun removeSingleLocalMusic(userId: Long = UserSession.getUserId(), path: String)

    @Query("SELECT * FROM LocalMusic where userId = :userId")
    fun queryAllLocalMusic(userId: Long = UserSession.getUserId()): List<LocalMusic>
}
