/*
 * Result holding a single audio URL string, empty until a value is assigned.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class Text2AudioResult : Serializable {
    var audioUrl: String = ""
}
