package com.jalvitra.shimi.comn.constant

/**
 * VIP 功能常量
 */
object VipFeatureKeys {
    /**
     * Every value starts with "Vip", so a prefix check matches all seven keys.
     */
    const val vipChat = "VipChat"//VIP 聊天
    const val vipNetCall = "VipNetCall"//VIP 联网通话
    const val vipVisitor = "VipVisitor"//VIP 访客
    const val vipChatUp = "VipChatUp"//VIP 聊天提升
    const val vipHeadFrame = "VipHeadFrame"//VIP 头像框
    const val vipChatBubble = "VipChatBubble"//VIP 聊天气泡
    const val vipCenter = "VipCenter"//VIP 中心
}
