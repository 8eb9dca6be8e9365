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
}
