package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

// Parcelable rather than Serializable: callers pass it with putParcelable/getParcelable.
@Parcelize
class UnlockAdBean(
    var backShowAd: Boolean = false,
    var limitAd: Boolean = false,
    var cover: String = "",
    var dynamicCover: String = "",
    var clickType: String = "",
    var rechargeEntityType: String = "",
    var loadTimeout: Int = 0,
    var videoPayUnlockVO: VideoPayUnlockVO? = null
) : Parcelable
