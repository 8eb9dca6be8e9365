package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcelable: RiskDialog passes it through Bundle.putParcelable.
@Parcelize
class AntiFraudTipsBean(
    var title: String = "",
    var content: String = "",
    var pic: List<String> = ArrayList(),
    // Countdown length in seconds.
    var time: Int = 0,
) : Parcelable
