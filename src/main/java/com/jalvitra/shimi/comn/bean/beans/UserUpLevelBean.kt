package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

// Parcelable rather than Serializable: callers pass it with putParcelable/getParcelable.
@Parcelize
class UserUpLevelBean(
    var levelType: String = "",
    var newLevel: Int = 0,
    var headPic: String = "",
    var friendHeadPic: String = ""
) : Parcelable
