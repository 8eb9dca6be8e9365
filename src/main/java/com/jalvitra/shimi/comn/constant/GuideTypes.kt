package com.jalvitra.shimi.comn.constant

/**
 * 介绍页类型
 *
 */
object GuideTypes {
    /**
     * 用户
     */
    const val USER = "User"

    /**
     * 引导
     */
    const val GUIDE = "Guide"
}
