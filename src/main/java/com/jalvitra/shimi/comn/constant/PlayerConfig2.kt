/*
 * Player settings: a 1500 ms (1.5 s) timeout and a 3600 s (one hour) cache expiry.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 播放器配置参数常量
 */
object PlayerConfig2 {

    const val TIMEOUT_MILLIS = 1500

    const val CACHE_EXPIRE_SECONDS = 3600L

    const val ALI_PLAYER = "aliPlayer"
}
