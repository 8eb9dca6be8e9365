/*
 * Compile-time string settings for the live SDK, read as constants.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 直播SDK的配置常量
 */
object LiveSdkConfig {
    const val SECRET_KEY = "YOUR_SECRET_KEY"
    const val LIVE_SDK_ID = "YOUR_LIVE_SDK_ID"
}
