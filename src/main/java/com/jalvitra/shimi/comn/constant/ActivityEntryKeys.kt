package com.jalvitra.shimi.comn.constant

/**
 * 活动入口常量
 */
object ActivityEntryKeys {
    /**
     * Values are case-sensitive strings, and each key must stay distinct here.
     */
    const val apply = "Apply"//申请
    const val invite = "Invite"//邀请
    const val redPacket = "RedPacket"//红包
    const val topGuide = "TopGuide"//顶部引导
    const val msgGuide = "MsgGuide"//消息引导
}
