/*
 * Parcelable result holding a score, ranks, awarded beans and texts. All eight fields are
 * constructor properties, so Parcelize writes each one.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
class RPRainResultInfo(
    var endIcon: String = "",
    var endDesc: String = "",
    var redPacketScore: Int = 0,
    var rank: Int = 0,
    var ranking: String = "",
    var addRank: Int = 0,
    var awardBeans: Long = 0,
    var showOff: String = ""
) : Parcelable, Serializable
