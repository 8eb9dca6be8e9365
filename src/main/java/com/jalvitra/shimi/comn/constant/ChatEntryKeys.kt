package com.jalvitra.shimi.comn.constant

/**
 * 聊天入口常量
 */
object ChatEntryKeys {
    /**
     * "Chat" equals ShareChannelKeys.chat, so the two constants compare equal.
     */
    const val chat = "Chat"//聊天
    const val voice = "Voice"//语音
    const val video = "Video"//视频
    const val loveSpace = "LoveSpace"//恋爱空间
    const val rebateGift = "RebateGift"//回赠
    const val familyCard = "FamilyCard"//家庭卡
    const val familyMemberList = "FamilyMemberList"//家庭成员列表
    const val post = "Post"//动态
    const val giftWall = "GiftWall"//礼物墙
    /**
     * marriage and marriageResult differ, so a prefix check on "Marriage" matches both.
     */
    const val marriage = "Marriage"//结婚
    const val marriageResult = "MarriageResult"//结婚结果
    const val redPacketRainResult = "RedPacketRainResult"//红包雨结果
}
