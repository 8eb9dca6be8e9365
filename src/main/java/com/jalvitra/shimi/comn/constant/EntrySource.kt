/*
 * Ten entry source strings. As consts they are copied into callers at compile time, so callers
 * must be rebuilt after any value changes.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 入口来源常量
 */
object EntrySource {

    const val AI_CHAT = "AIChat"

    const val EPISODE_BOTTOM = "EpisodeBottom"

    const val NO_ADS = "NoAds"

    const val GAME_BEAN = "GameBean"

    const val LIVE_BEAN = "LiveBean"

    const val VIP_CENTER = "VipCenter"

    const val RECHARGE_BAG = "RechargeBag"

    const val CALL_BACK = "CallBack"

    const val RECOM = "Recom"

    const val MY = "My"
}
