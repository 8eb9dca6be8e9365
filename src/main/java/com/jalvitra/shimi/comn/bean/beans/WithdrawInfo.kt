/*
 * A balance in yuan plus a list of WithdrawTpl options, each pairing an Int tplId with a cash
 * string.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class WithdrawInfo : Serializable {
    /** Withdrawable balance, in yuan. */
    var cash: String = ""
    var tplList: List<WithdrawTpl> = ArrayList()
}

class WithdrawTpl : Serializable {
    var tplId: Int = 0
    var cash: String = ""
}
