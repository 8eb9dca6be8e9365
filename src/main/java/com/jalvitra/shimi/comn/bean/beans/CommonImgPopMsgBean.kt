package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parcelable: CommonSingleImageDialog passes it through Bundle.putParcelable.
@Parcelize
class CommonImgPopMsgBean(
    var pic: String = "",
    var touchType: String = "",
    var touchValue: String = "",
) : Parcelable
