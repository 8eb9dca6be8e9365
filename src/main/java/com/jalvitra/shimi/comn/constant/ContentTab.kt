/*
 * Four content tab keys, each a single capitalized word that must match exactly.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 内容模块 Tab 类型常量
 */
object ContentTab {

    const val DYNAMIC = "Dynamic"
    const val MAKE_SING = "MakeSing"
    const val WATCH = "Watch"
    const val LISTEN = "Listen"
}
