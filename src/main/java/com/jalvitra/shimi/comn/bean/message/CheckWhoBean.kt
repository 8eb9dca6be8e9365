package com.jalvitra.shimi.comn.bean.message

import java.io.Serializable

/**
 * Whether the user may see the visitor list, or else may exchange for a VIP at exchangeUrl.
 */
class CheckWhoBean : Serializable {
    var hasPermission: Boolean = false
    var exchangeVip: Boolean = false
    var exchangeUrl: String = ""
}
