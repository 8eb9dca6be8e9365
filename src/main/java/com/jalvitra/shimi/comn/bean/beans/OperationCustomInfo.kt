/*
 * Holds a user type, a message count and an operation custom URL.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class OperationCustomInfo : Serializable {
    var userType: String = ""
    var msgCnt: Int = 0
    var operationCustomUrl: String = ""
}
