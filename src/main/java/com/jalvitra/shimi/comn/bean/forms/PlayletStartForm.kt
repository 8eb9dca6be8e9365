/*
 * Like PlayletEndForm, but it has totalDuration instead of playLogId and playDuration.
 */
package com.jalvitra.shimi.comn.bean.forms

class PlayletStartForm : SessionForm() {
    var videoPlatform: String = ""
    var videoId: String? = null
    var current: Int = 0
    var totalDuration: Int = 0
    var materialType: String = ""
}
