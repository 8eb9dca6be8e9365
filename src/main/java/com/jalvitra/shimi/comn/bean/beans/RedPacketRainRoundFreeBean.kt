package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
class RedPacketRainRoundFreeBean(
    var url: String = "",
    // JSON object text keyed by user id.
    var friendIds: String = ""
) : Parcelable, Serializable
