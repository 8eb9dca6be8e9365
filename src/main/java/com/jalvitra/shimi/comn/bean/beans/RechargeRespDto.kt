/*
 * Holds balances, payment options, recharge templates and ads. tplList starts empty, while
 * payTypes, adList and the optional strings start null, so readers must check them for null.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class RechargeRespDto : Serializable {
    var beans: Long = 0
    var rechargeBeans: Long = 0
    var platformBeans: Long = 0
    var customerUrl: String? = null
    var payTypes: List<String>? = null
    var tplList: List<RechargeTpl> = ArrayList()
    var adList: MutableList<AdInfoBean>? = null
    var alipayAggregationType: String? = null
    var wxPayAggregationType: String? = null
    var miniProgramId: String? = null
}
