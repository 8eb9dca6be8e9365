/*
 * Holds text, a URL, a local image resource id, and width and height integers.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class TIBean : Serializable {
    // 0 text, 1 image.
    var type: Int = 0
    var text: String = ""
    var url: String = ""
    var imgRes: Int = 0
    var width: Int = 0
    var height: Int = 0
}
