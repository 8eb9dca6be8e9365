package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcelable because AwardDetailList, which holds these, is parcelized.
@Parcelize
class CommonAwardItem(
    var awardPic: String = "",
    var awardPicRes: Int = 0,
    var awardName: String = "",
    var awardCount: Int = 0,
) : Parcelable
