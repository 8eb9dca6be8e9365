/*
 * A Parcelable VIP guide: tips, a touchValue target and an optional Content that holds a Privilege
 * or a Coupon. Each nested type is also a Parcelize class, so the whole tree can be written into
 * one parcel.
 */
package com.jalvitra.shimi.comn.bean.beans

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class NewVipGuideBean(
    var tips: String = "",
    var touchValue: String = "",
    var content: Content? = null
) : Parcelable {

    // Either vipPrivilege or coupon is shown.
    @Parcelize
    class Content(
        var vipPrivilege: Privilege? = null,
        var coupon: Coupon? = null
    ) : Parcelable

    @Parcelize
    class Privilege(
        var pic: String = "",
        var desc: String = ""
    ) : Parcelable

    @Parcelize
    class Coupon(
        var money: Double = 0.0,
        var vipType: String = "",
        var couponTitle: String = ""
    ) : Parcelable
}
