/*
 * Serializable animation model: an animType string and a mutable map of extra values.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AnimModel : Serializable {
    var animType: String = ""
    var extraObject: MutableMap<String, Any> = mutableMapOf()
}
