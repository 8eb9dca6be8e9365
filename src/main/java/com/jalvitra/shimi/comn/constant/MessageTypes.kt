package com.jalvitra.shimi.comn.constant

/**
 * 消息类型常量
 */
object MessageTypes {
    /** 文本消息 */
    const val TEXT_MESSAGE = "TEXT_MESSAGE"

    /** 图片消息 */
    const val PIC_MESSAGE = "PIC_MESSAGE"

    /** 语音消息 */
    const val VOICE_MESSAGE = "VOICE_MESSAGE"

    /** 礼物显示 */
    const val GIFT_VIEW = "GIFT_VIEW"

    /** 红包显示 */
    const val RED_PACKAGE_VIEW = "RED_PACKAGE_VIEW"

    /** 贴子分享 */
    const val POST_SHARE_VIEW = "Post_Share_View"

    /** 房间通知 */
    const val SEND_ROOM_VIEW = "SEND_ROOM_VIEW"

    /** 实名邀请 */
    const val REAL_NAME_INVITE = "Real_Name_Invite"

    /** 家族被分享的消息 */
    const val FAMILY_SHARE_VIEW = "Family_Share_View"

    /** 家族欢迎语的消息 */
    const val FAMILY_WELCOME = "Family_Welcome"

    /** 红包雨消息 */
    const val RED_PACKET_RAIN_VIEW = "Red_Packet_Rain_View"
}
