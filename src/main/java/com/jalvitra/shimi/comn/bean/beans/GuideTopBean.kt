package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// The fourth positional argument is null in the only caller, so it cannot be imUserId (read as
// non-null); imUserId comes last with a default.
@Parcelize
class GuideTopBean(
    var headPic: String = "",
    var nickname: String = "",
    var userId: Long = 0,
    var title: String? = null,
    var content: String = "",
    var imUserId: String = ""
) : Parcelable
