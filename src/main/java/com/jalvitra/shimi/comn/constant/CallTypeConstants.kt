package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同通话类型对应常量
 */
object CallTypeConstants {

    /**
     * 普通
     */
    const val normalType = "Normal"

    /**
     * 小窗
     */
    const val smallType = "Small"

    /**
     * 语音
     */
    const val voiceType = "Voice"
}
