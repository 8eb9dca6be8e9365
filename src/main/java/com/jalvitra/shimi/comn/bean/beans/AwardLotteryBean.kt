package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcelable: AwardToLottoDialog passes it through Bundle.putParcelable.
@Parcelize
class AwardLotteryBean(
    var prodPic: String = "",
    var prodName: String = "",
    var touchUrl: String = "",
) : Parcelable
