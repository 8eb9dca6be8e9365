package com.jalvitra.shimi.comn.constant

/**
 * @description 气泡图片后缀常量
 */
object BubbleImageSuffix {

    /**
     * 左侧 PNG 后缀
     */
    const val LEFT_PNG_SUFFIX = "_left.png"

    /**
     * 右侧 PNG 后缀
     */
    const val RIGHT_PNG_SUFFIX = "_right.png"

    /**
     * 左侧 9 宫格后缀
     */
    const val LEFT_NINE_PATCH_SUFFIX = "_left_9.png"

    /**
     * 右侧 9 宫格后缀
     */
    const val RIGHT_NINE_PATCH_SUFFIX = "_right_9.png"
}
