/*
 * Keeps the media type strings Pic and Video private, exposing each through a read-only getter.
 */
package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同媒体类型常量
 */
object MediaTypeConstants {

    /**
     * 图片
     */
    private val picType = "Pic"

    /**
     * 视频
     */
    private val videoType = "Video"

    val pic:String
        get() = picType

    val video:String
        get() = videoType
}
