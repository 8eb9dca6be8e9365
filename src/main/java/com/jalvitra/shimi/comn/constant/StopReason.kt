package com.jalvitra.shimi.comn.constant

/**
 * @description 停止原因常量
 */
object StopReason {

    /**
     * 正常停止
     */
    const val NORMAL_STOP = "NormalStop"

    /**
     * 强制停止
     */
    const val FORCE_STOP = "ForceStop"
}
