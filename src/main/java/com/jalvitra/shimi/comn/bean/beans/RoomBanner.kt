/*
 * One resource entry with a type, a URL, an optional JSON config, and a touch type and value.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class RoomBanner : Serializable {
    var resType: String = ""
    var resUrl: String = ""
    // JSON text parsed as ShareConfig.
    var extJsonCfg: String? = null
    var touchType: String = ""
    var touchValue: String = ""
}
