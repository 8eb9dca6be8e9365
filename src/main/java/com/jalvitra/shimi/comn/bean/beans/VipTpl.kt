/*
 * One VIP template: a Long id, Int money and originalMoney, and a selected flag.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VipTpl : Serializable {
    var tplId: Long = 0
    var money: Int = 0
    var originalMoney: Int = 0
    var selected: Boolean = false
}
