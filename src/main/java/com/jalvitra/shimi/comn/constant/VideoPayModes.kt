/*
 * Holds the two string identifiers for the paid-video modes.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 收费视频模式
 */

object VideoPayModes {

    const val videoPayNormal = "VideoPayNormal"

    const val videoPayLimit = "VideoPayLimit"

}
