package com.jalvitra.shimi.comn.constant

/**
 * 提示常量
 */
object PromptKeys {
    /**
     * Plain val, not const, so it is read at runtime rather than inlined.
     */
    val pass = "Pass"
    val only = "Only"//唯一
    val resend = "Resend"//重新发送
    val alert = "Alert"//提醒
}
