package com.jalvitra.shimi.comn.bean.table

import androidx.room.Entity

import com.jalvitra.shimi.comn.utils.UserSession

/**
 * A song imported from the device, one row per file and account. duration is in milliseconds.
 */
@Entity(tableName = "LocalMusic", primaryKeys = ["path", "userId"])
data class LocalMusic(
    var title: String = "",
    var path: String = "",
    var duration: Long = 0,
    var artist: String = "",
    var album: String = "",
    // The account that imported it; defaults to the signed-in user.
    var userId: Long = UserSession.getUserId(),
)
