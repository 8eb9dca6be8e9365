/*
 * Set after construction: videoId and playLogId are nullable, and the other fields default to
 * empty or 0.
 */
package com.jalvitra.shimi.comn.bean.forms

class PlayletEndForm : SessionForm() {
    var videoPlatform: String = ""
    var videoId: String? = null
    var current: Int = 0
    var playLogId: String? = null
    var playDuration: Int = 0
    var materialType: String = ""
}
