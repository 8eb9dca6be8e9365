package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同婚姻状态对应常量
 */
object MaritalStatusConstants {

    /**
     * 单身
     */
    const val single = "Single"

    /**
     * 恋爱中
     */
    const val inLove = "InLove"

    /**
     * 离异
     */
    const val divorce = "Divorce"

    /**
     * 丧偶
     */
    const val widowed = "Widowed"

    /**
     * 已婚
     */
    const val married = "Married"
}
