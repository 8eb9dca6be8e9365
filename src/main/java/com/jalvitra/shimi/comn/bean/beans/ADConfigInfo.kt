/*
 * Serializable ad placement setting: a preload switch and a placement id string.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ADConfigInfo : Serializable {
    var enabledPreload: Boolean = false
    var placementId: String = ""
}
