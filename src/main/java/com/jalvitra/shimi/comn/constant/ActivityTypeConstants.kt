package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同活动类型对应常量
 */
object ActivityTypeConstants {

    /**
     * 普通
     */
    const val normalType = "Normal"

    /**
     * 约赛
     */
    const val yuesaiType = "YUESAI"

    /**
     * 动态
     */
    const val dynamicType = "DYNAMIC"

    /**
     * 世界杯
     */
    const val worldcupType = "WORLDCUP"

    /**
     * 斗地主
     */
    const val landlordType = "Landlord"
}
