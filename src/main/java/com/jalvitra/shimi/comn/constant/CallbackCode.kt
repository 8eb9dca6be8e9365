/*
 * Two integer callback status codes, 1004 and 1005, each named after its own value.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 回调状态码
 */
object CallbackCode {
    const val CODE_1004: Int = 1004
    const val CODE_1005: Int = 1005
}
