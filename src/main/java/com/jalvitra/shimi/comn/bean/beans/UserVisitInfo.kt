/*
 * A visit count that starts at zero, plus a headPic string.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class UserVisitInfo : Serializable {
    var visitCnt: Int = 0
    var headPic: String = ""
}
