/*
 * Three display type strings: an MP4 video, an image and an animation.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 展示类型
 */
object MediaKind {

    const val MP4 = "Mp4"

    const val IMG = "Img"

    const val ANIMATION = "Animation"
}
