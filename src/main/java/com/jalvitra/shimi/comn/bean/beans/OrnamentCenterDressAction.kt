package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

// Parcelable for the purchase dialog's arguments, Serializable as part of OrnamentCenterDressItem.
@Parcelize
class OrnamentCenterDressAction(
    var action: String = "",
    var touchType: String = "",
    var touchValue: String = "",
    var priceList: List<OrnamentCenterDressPriceItem>? = null
) : Parcelable, Serializable
