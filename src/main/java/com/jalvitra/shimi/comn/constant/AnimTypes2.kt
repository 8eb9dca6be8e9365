package com.jalvitra.shimi.comn.constant

/**
 * 动效播放类型，value() 是动效模型里比较的字符串
 */
enum class AnimTypes2(private val type: String) {

    // 频道消息触发的 GIF 动效
    GIF_CHANNEL_MESSAGE("GIF_CHANNEL_MESSAGE");

    fun value(): String = type

    companion object {
        /**
         * A new animation config plays as a channel-message GIF unless set otherwise.
         */
        fun defaultAnimType(): String = GIF_CHANNEL_MESSAGE.value()
    }
}
