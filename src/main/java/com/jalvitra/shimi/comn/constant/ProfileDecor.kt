/*
 * Four profile decoration type strings, each a capitalized word matched exactly.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 用户资料的装扮类型
 */
object ProfileDecor {

    const val CAR = "Car"

    const val MEDAL = "Medal"

    const val CHAT_BUBBLE = "ChatBubble"

    const val HEAD_FRAME = "HeadFrame"
}
