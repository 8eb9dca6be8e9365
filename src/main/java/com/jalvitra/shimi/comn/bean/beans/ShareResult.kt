/*
 * Holds status, title, content and picture strings, each empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ShareResult : Serializable {
    var status: String = ""
    var title: String = ""
    var content: String = ""
    var pic: String = ""
}
