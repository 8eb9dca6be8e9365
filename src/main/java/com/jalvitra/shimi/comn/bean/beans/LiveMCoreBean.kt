/*
 * Pairs a liveBeans amount with a money string and a selection flag.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class LiveMCoreBean : Serializable {
    var liveBeans: Long = 0
    var money: String = ""
    var isSelect: Boolean = false
}
