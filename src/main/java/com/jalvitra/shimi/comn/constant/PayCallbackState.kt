/*
 * Five payment callback states. "Success" is the same string used in other status sets.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 支付回调状态常量
 */
object PayCallbackState {

    const val NOT_VIEW = "NotView"

    const val EXPIRED = "Expired"

    const val LATE = "Late"

    const val SUCCESS = "Success"

    const val WAIT = "Wait"
}
