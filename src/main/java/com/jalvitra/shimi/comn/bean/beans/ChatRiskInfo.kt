package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcelable: IMRechargeWarningDialog reads it with Bundle.getParcelable.
@Parcelize
class ChatRiskInfo(
    var detailPic: String = "",
    var detailUrl: String = "",
) : Parcelable
