/*
 * Result of sending a message, holding the id, result code, bean balance, cash texts, voice
 * tickets, optional new content, audio text and optional tips.
 */
package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.bean.TplBean
import java.io.Serializable

class SendMsgBean : Serializable {
    var msgId: String = ""
    var resultCode: String = ""
    var beans: Long = 0
    var presentCash: String = ""
    var receivedCash: String = ""
    var expiredText: String = ""
    var voiceTicketCnt: Int = 0
    var newContent: String? = null
    var audioText: String = ""
    var tipsInfo: TplBean? = null
}
