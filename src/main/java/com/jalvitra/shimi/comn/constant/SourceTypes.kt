package com.jalvitra.shimi.comn.constant

/**
 * 来源类型常量
 */
object SourceTypes {
    /** 语音通话 */
    const val VOICE_CALL = "VoiceCall"

    /** 视频通话 */
    const val VIDEO_CALL = "VideoCall"

    /** 实名认证 */
    const val REAL_NAME = "RealName"

    /** 真人认证 */
    const val REAL_HEAD = "RealHead"

    /** 游戏 */
    const val GAME = "Game"

    /** 广告赠送 */
    const val AD_GIFT = "AdGift"

    /** 加入家族 */
    const val JOIN_FAMILY = "JoinFamily"
}
