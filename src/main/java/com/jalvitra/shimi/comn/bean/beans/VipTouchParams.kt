/*
 * The type and triggerType strings, both empty by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VipTouchParams : Serializable {
    var type: String = ""
    var triggerType: String = ""
}
