/*
 * Two message counters, atMessageNum and totalMessageNum, both starting at zero.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UnReadBean : Serializable {
    var atMessageNum: Int = 0
    var totalMessageNum: Int = 0
}
