/*
 * Holds a call's hang-up totals: duration, billed user, beans and present cash.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class NetCallHangUpBean : Serializable {
    var duration: Long = 0
    var billUserId: Long = 0
    var totalBeans: Long = 0
    var presentCash: String = ""
}
