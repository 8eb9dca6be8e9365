/*
 * Call state strings, each starting with "CALL_", compared by exact value.
 */
package com.jalvitra.shimi.comn.constant

object CallStates {
    const val STATE_CALLING = "CALL_CALLING" //正在呼叫中
    const val STATE_WAIT_ACCEPT = "CALL_WAIT_ACCEPT" //等待被接听
    const val STATE_ACCEPT = "CALL_ACCEPT" //接听中
    const val STATE_CLOSE = "CALL_CLOSE" //挂断
}
