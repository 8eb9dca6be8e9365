package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ApplyWithdrawResult : Serializable {
    /** The amount withdrawn, in yuan. */
    var cash: String = ""
}
