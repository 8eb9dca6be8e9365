/*
 * Reward event keys, mostly upper snake-case strings. The pre-unlock keys pair with their unlock
 * keys for episodes and inserts.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 奖励事件常量
 */
object RewardEventKeys {
    const val signDouble = "SIGN_DOUBLE"
    const val taskDouble = "TASK_DOUBLE"
    const val unlockEpisode = "UNLOCK_EPISODE"
    const val preUnlockEpisode = "PRE_UNLOCK_EPISODE"
    const val preUnlockInsert = "PRE_UNLOCK_INSERT"
    const val unlockInsert = "UNLOCK_INSERT"
    /**
     * The value VIDEO_REDPACKET is not the property name in upper case, so search by value when
     * tracing it.
     */
    const val videoRedPacketEvent = "VIDEO_REDPACKET"
    const val sign = "SIGN"
    const val giveVip = "GIVE_VIP"
    const val videoBox = "VIDEO_BOX"
    const val taskBeans = "TASK_BEANS"
    const val infoPageCenter = "INFO_PAGE_CENTER"
    const val infoMoneyMiddle = "INFO_MONEY_MIDDLE"
    const val infoPageTail = "INFO_PAGE_TAIL"
    const val moneyPageCenter = "MONEY_PAGE_CENTER"
    const val moneyPageTail = "MONEY_PAGE_TAIL"
    const val getBeans = "GET_BEANS"
    const val changeTable = "CHANGE_TABLE"
    const val draw = "DRAW"
    const val splash = "SPLASH"
    const val homeVideoBanner = "HOME_VIDEO_BANNER"
    /**
     * Unlike the keys above, these two values are mixed-case, so treat them as a separate naming
     * set.
     */
    const val videoRedPacketTag = "VideoRedPacket"
    const val episode = "Episode"
}
