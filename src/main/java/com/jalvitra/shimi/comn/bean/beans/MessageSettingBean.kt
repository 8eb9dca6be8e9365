/*
 * Holds message settings: reminder and answer switches, fee strings for messages, voice and video,
 * and optional CallFee detail lists that stay null until set.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class MessageSettingBean : Serializable {
    var msgRemind: Boolean = false
    var redPacketMsg: String = ""
    var showFee: Boolean = false
    var showChatUp: Boolean = false
    var msgFee: String = ""
    var voiceFee: String = ""
    var videoFee: String = ""
    var msgFeeDetailList: List<CallFee>? = null
    var voiceFeeDetailList: List<CallFee>? = null
    var videoFeeDetailList: List<CallFee>? = null
    var voiceAnswer: Boolean = false
    var videoAnswer: Boolean = false
    var exchangeUrl: String = ""
}
