package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

@Parcelize
class OrnamentCenterDressPriceItem(
    var tplId: Long = 0,
    var price: String = "",
    var priceDesc: String = "",
    // Set locally on the extra "cancel" row of the price list.
    var isCancel: Boolean = false
) : Parcelable, Serializable
