/*
 * Carries a success flag and content text, which default to false and empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class OpenVipEventBean : Serializable {
    var success: Boolean = false
    var content: String = ""
}
