/*
 * A show string, maskUserId, title and content; the id is zero and the strings are empty by
 * default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VideoMaskBean : Serializable {
    var show: String = ""
    var maskUserId: Long = 0
    var title: String = ""
    var content: String = ""
}
