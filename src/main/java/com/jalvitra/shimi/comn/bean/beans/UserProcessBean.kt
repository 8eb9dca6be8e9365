/*
 * Three numeric fields, perfection, logId and seeMaxCoverNum, all zero by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserProcessBean : Serializable {
    var perfection: Int = 0
    var logId: Long = 0
    var seeMaxCoverNum: Int = 0
}
