/*
 * Parcelable bag with a template id, price and rebate texts, and SingleBagAward items, which
 * Parcelize writes as Parcelables.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
class SingleGiftBag(
    var rechargeTplId: Long = 0,
    var currentPrice: String = "",
    var originalPrice: String = "",
    var rebatePic: String = "",
    var rebate: String = "",
    var received: String = "",
    var awardList: ArrayList<SingleBagAward> = ArrayList()
) : Parcelable, Serializable
