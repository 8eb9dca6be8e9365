package com.jalvitra.shimi.comn.constant

/**
 * 通话媒体类型常量
 */
object CallMediaKinds {
    /** 纯语音通话 */
    const val VOICE = "Voice"

    /** 视频通话 */
    const val VIDEO = "Video"
}
