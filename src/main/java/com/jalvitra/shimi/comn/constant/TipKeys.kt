/*
 * String keys naming tip and notice spots, each matched by exact, case-sensitive value.
 */
package com.jalvitra.shimi.comn.constant

object TipKeys {
    const val VISIT = "Visit"
    const val CHAT_TIPS = "ChatTips"
    const val CHAT_BANNER = "ChatBanner"
    const val CHAT_NOT_ENOUGH = "ChatNotEnough"
    const val AUDIO_FINISH = "AudioFinish"
    const val AUDIO_TIPS = "AudioTips"
    /**
     * FIRST_CHAT_UP and CHAT_UP_NOT_ENOUGH share the ChatUp stem but are distinct keys from
     * CHAT_NOT_ENOUGH.
     */
    const val FIRST_CHAT_UP = "FirstChatUp"
    const val CHAT_UP_NOT_ENOUGH = "ChatUpNotEnough"
    const val AUDIO_PRICE = "AudioPrice"
    const val CENTER = "Center"
    const val MY_VISITOR = "MyVisitor"
    const val AD_LATE = "AdLate"
    const val VIDEO_UNLOCK = "VideoUnlock"
    const val AD_OUT = "AdOut"
    const val VIP_LIMIT = "VipLimit"
    const val EPISODE_BOTTOM = "EpisodeBottom"
}
