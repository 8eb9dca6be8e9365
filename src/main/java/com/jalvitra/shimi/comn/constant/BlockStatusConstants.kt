package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同黑名单对应状态
 */
object BlockStatusConstants {

    /**
     * 无
     */
    const val noneState = "None"

    /**
     * 等待
     */
    const val waitState = "Wait"

    /**
     * 拉黑
     */
    const val blackState = "Black"

    /**
     * 屏蔽
     */
    const val shieldState = "Shield"

    /**
     * 正常
     */
    const val normalState = "Normal"
}
