/*
 * Three login method strings. "MobileQuick" and "Mobile" are distinct values.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 登录类型常量
 */
object LoginType {

    const val WECHAT = "Wechat"
    const val MOBILE = "Mobile"
    const val MOBILE_QUICK = "MobileQuick"
}
