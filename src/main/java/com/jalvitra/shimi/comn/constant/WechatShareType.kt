/*
 * Five WeChat share type strings, each made of the "WX" prefix followed by a content kind.
 */
package com.jalvitra.shimi.comn.constant

object WechatShareType {

    const val WX_TEXT: String = "WXText"

    const val WX_IMAGE: String = "WXImage"

    const val WX_MUSIC: String = "WXMusic"

    const val WX_VIDEO: String = "WXVideo"

    const val WX_WEB: String = "WXWeb"
}
