/*
 * Two profile source keys, each value the capitalized property name.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 个人资料来源常量
 */
object ProfileSourceKeys {
    const val nearby = "Nearby"//附近
    const val userHome = "UserHome"//用户主页
}
