package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

// Parcelable rather than Serializable: callers pass it with putParcelable/getParcelable.
@Parcelize
class UserLevelPrivilege(
    var icon: String = "",
    var title: String = "",
    var remark: String = "",
    var tips: String = "",
    var detailPic: String = ""
) : Parcelable
