package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同类型的帖子对应字符串
 */
object PostTypeConstants {

    /**
     * 帖子
     */
    const val postType = "Post"
}
