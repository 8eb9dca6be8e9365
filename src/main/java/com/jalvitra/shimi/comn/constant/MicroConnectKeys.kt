package com.jalvitra.shimi.comn.constant

/**
 * @description 连麦相关 key 常量
 */
object MicroConnectKeys {
    /**
     * These are plain vals, not const, so they cannot serve as annotation arguments or other
     * compile-time constants.
     */
    val CONNECT_MICRO_KEY = "CONNECT_MICRO"
    val TYPE_KEY = "TYPE"
}
