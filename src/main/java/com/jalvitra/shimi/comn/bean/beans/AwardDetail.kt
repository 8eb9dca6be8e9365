package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcelable: CommonAwardDialog passes it through Bundle.putParcelable.
@Parcelize
class AwardDetail(
    var awardPic: String = "",
    var awardName: String = "",
    var awardCount: Int = 0,
    var awardPicRes: Int = 0,
    var awardBeans: Int = 0,
    var title: String = "",
    var tips: String = "",
    var noText: String = "",
    var taskInfo: String = "",
    var touchName: String = "",
    var touchType: String = "",
    var touchValue: String = "",
) : Parcelable
