/*
 * Parcelable award holding names, picture, tag, price, count and rebate beans, and SingleGiftBag
 * parcels lists of these awards.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
class SingleBagAward(
    var awardName: String = "",
    var awardPic: String = "",
    var awardTag: String = "",
    var goodsName: String = "",
    var price: String = "",
    var count: Int = 0,
    var rebateBeans: Int = 0
) : Parcelable, Serializable
