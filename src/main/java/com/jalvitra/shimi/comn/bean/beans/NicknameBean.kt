/*
 * Wraps a single nickname string, empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class NicknameBean : Serializable {
    var nickname: String = ""
}
