/*
 * Bundles a play log id with optional play info and red-bag bubble data.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PlayletStartBean : Serializable {
    var playLogId: String = ""
    var playInfo: QianPlayInfo? = null
    var redPacketBubble: RedBagBubbleBean? = null
}
