package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AITplBean : Serializable {
    var tplName: String = ""
    var money: Int = 0
    var discountMoney: Int = 0
    var leftTag: String = ""
    var couponTitle: String = ""
    // Seconds left on the coupon; counted down once a second.
    var couponExpire: Long = 0
}
