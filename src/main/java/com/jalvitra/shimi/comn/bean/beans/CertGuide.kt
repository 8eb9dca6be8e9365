/*
 * Serializable guide card with an optional icon, content and highlight text, plus a touch target.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class CertGuide : Serializable {
    var iconUrl: String? = null
    var content: String? = null
    var highlightContent: String? = null
    var touchType: String = ""
    var touchValue: String = ""
}
