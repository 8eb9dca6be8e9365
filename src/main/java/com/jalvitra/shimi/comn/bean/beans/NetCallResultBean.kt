/*
 * Holds a call's result: billed user, duration, total beans, present cash and discount name.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class NetCallResultBean : Serializable {
    var billUserId: Long = 0
    var duration: Long = 0
    var totalBeans: Long = 0
    var presentCash: String = ""
    var discountName: String = ""
}
