/*
 * Holds one intimacy tip as a touchType with its text content.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class IntimateTouchBean : Serializable {
    var touchType: String = ""
    var content: String = ""
}
