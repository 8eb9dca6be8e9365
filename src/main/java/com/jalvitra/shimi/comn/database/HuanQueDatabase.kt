package com.jalvitra.shimi.comn.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.table.LocalMusic
import com.jalvitra.shimi.comn.database.dao.ChatUserDao
import com.jalvitra.shimi.comn.database.dao.LocalMusicDao
import com.jalvitra.shimi.comn.init.CommonInit

/**
 * The app's local database: cached chat users and imported music. Room builds the hand-written
 * HuanQueDatabase_Impl beside this class.
 */
@Database(entities = [ChatUser::class, LocalMusic::class], version = 1, exportSchema = false)
abstract class HuanQueDatabase : RoomDatabase() {

    abstract fun chatUserDao(): ChatUserDao

    abstract fun localMusicDao(): LocalMusicDao

    companion object {
        private const val DB_NAME = "huanque.db"

        @Volatile
        private var sInstance: HuanQueDatabase? = null

        /**
         * Opened on first use with the application context. Main-thread access is allowed, and a
         * schema change without a migration rebuilds the cache.
         */
        @JvmStatic
        fun getInstance(): HuanQueDatabase {
            sInstance?.let { return it }
            return synchronized(this) {
                sInstance ?: Room.databaseBuilder(
                    CommonInit.instance.context.applicationContext,
                    HuanQueDatabase::class.java,
                    DB_NAME
                )
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build()
                    .also { sInstance = it }
            }
        }
    }
}
