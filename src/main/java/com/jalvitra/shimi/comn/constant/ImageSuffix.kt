package com.jalvitra.shimi.comn.constant

/**
 * @description 图片后缀常量
 */
object ImageSuffix {
    /**
     * 左侧 webp 图片后缀
     */
    const val LEFT_WEBP_SUFFIX = "_left.webp"

    /**
     * 右侧 webp 图片后缀
     */
    const val RIGHT_WEBP_SUFFIX = "_right.webp"
}
