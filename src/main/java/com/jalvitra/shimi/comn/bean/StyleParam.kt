package com.jalvitra.shimi.comn.bean

import java.io.Serializable

/**
 * Style of one template parameter: el names the parameter in textTpl, the rest say how its text
 * is drawn. radius is -1 when not given.
 */
class StyleParam : Serializable {
    var el: String? = null
    var styleType: String = ""
    var color: String = ""
    var preffix: String = ""
    var bgColor: String = ""
    var radius: Int = -1
    var fontWeight: String = ""
    var underLineColor: String = ""
    var fontSize: String = ""
    var source: String = ""
}
