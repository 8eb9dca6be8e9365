package com.jalvitra.shimi.comn.constant

/**
 * 通话结果常量
 */
object CallResultKeys {
    /**
     * Values are mixed-case, unlike the uppercase CallStateKeys and CallEndReasonKeys.
     */
    const val normal = "Normal"//普通通话
    const val timeout = "Timeout"//超时通话
}
