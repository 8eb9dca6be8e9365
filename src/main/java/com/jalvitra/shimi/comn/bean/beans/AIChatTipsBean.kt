/*
 * Serializable tip card: a title plus three separate tip lines, all empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AIChatTipsBean : Serializable {
    var title: String = ""
    var tips1: String = ""
    var tips2: String = ""
    var tips3: String = ""
}
