/*
 * Message styling: text and mention colours, icon type, background and dynamic URL.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class MsgStyle : Serializable {
    var textColor: String = ""
    var atColor: String = ""
    var iconType: String = ""
    var bg: String = ""
    var dynamicUrl: String = ""
}
