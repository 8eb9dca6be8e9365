/*
 * Two integer channel mode codes, 1 and 2, compared by value.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 频道模式常量
 */
object ChannelModes {
    const val CODE_1 = 1

    const val CODE_2 = 2
}
