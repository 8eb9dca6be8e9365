/*
 * A resultCode string plus newContent, which stays null unless a value is set.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ValidateSpamResult : Serializable {
    var resultCode: String = ""
    var newContent: String? = null
}
