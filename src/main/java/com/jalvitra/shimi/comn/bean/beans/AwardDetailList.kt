package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcelable: CommonAwardListDialog passes it through Bundle.putParcelable.
@Parcelize
class AwardDetailList(
    var awardList: List<CommonAwardItem> = ArrayList(),
    var title: String = "",
    var tips: String = "",
    var noText: String = "",
    var touchName: String = "",
    var touchType: String = "",
    var touchValue: String = "",
) : Parcelable
