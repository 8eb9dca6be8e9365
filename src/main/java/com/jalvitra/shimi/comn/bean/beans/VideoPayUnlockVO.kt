/*
 * Payment summary with two money amounts kept as strings and an Int episodeTotal. It must stay
 * Parcelable because UnlockAdBean, itself @Parcelize, holds it as a property.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class VideoPayUnlockVO(
    var averagePayMoney: String = "",
    var episodeTotal: Int = 0,
    var totalPayMoney: String = ""
) : Parcelable
