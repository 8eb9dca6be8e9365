/*
 * Text and image message prefixes exposed through getters; for example, textPrefix + "hi" gives
 * "text:hi".
 */
package com.jalvitra.shimi.comn.constant

@Suppress("PropertyName")
object MessagePrefixes {
    /**
     * The getters have no backing fields, so declaring the private values below them does not
     * affect what they return.
     */
    val textPrefix: String
        get() = TEXT_PREFIX

    val imgPrefix: String
        get() = IMG_PREFIX

    /** 文本消息前缀 */
    private val TEXT_PREFIX = "text:"

    /** 图片消息前缀 */
    private val IMG_PREFIX = "img:"
}
