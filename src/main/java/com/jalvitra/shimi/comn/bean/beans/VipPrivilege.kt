package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

// Parcelable rather than Serializable: callers pass lists of it with putParcelableArrayList.
@Parcelize
class VipPrivilege(
    var type: String = "",
    var icon: String = "",
    var title: String = "",
    var remark: String = "",
    var svgInfo: SvgaInfo? = null
) : Parcelable
