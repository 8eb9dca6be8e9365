/*
 * Holds whether VIP is opened, plus a detail string.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserVipInfo : Serializable {
    var opened: Boolean = false
    var detail: String = ""
}
