package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcelable rather than Serializable: the dialog passes it through Bundle.putParcelable.
@Parcelize
class AIChatRechargeGuideBean(
    var robotId: Long = 0,
    var nickName: String? = null,
    var headPic: String? = null,
) : Parcelable
