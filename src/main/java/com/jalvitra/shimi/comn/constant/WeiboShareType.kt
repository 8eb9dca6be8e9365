/*
 * Six Weibo share type strings, each made of "Wb" followed by a content kind. The prefix is mixed
 * case, unlike the WeChat "WX".
 */
package com.jalvitra.shimi.comn.constant

object WeiboShareType {

    const val WB_TEXT: String = "WbText"

    const val WB_IMAGE: String = "WbImage"

    const val WB_MULTI_IMAGE: String = "WbMultiImage"

    const val WB_MUSIC: String = "WbMusic"

    const val WB_VIDEO: String = "WbVideo"

    const val WB_WEB: String = "WbWeb"
}
