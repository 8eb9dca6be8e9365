/*
 * String constants for animation types, plus an accessor for the highlight type.
 */
package com.jalvitra.shimi.comn.constant

/*
 * 动效类型
 * */
object AnimTypes {

    //普通动效（可以不带礼物的动效）
    const val NORMAL = "NORMAL"

    //特权动效
    const val PREROGATIVE = "PREROGATIVE"

    //必须带礼物的动效
    const val ANIMATION = "ANIMATION"

    //高光动效（聊天页的特效）
    const val HIGHLY = "HIGHLY"

    /**
     * A plain function returning HIGHLY, for callers that need a method rather than a constant.
     */
    fun getHighlyType(): String = HIGHLY
}
