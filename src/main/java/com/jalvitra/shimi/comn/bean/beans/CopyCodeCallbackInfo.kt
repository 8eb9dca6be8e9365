/*
 * Serializable callback info holding a touchType and touchValue string pair.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class CopyCodeCallbackInfo : Serializable {
    var touchType: String = ""
    var touchValue: String = ""
}
