package com.jalvitra.shimi.comn.constant

/**
 * 邀请状态，用于: 用户的相关邀请
 * @property none 无操作
 * @property reject 被拒绝
 * @property timeout 超时
 * @property accept 已接受
 * @property waiting 已发送
 * @property create 已创建
 */
object RequestStatus {
    /**
     * These are plain vals, not const, so they cannot be used where a compile-time constant is
     * required, such as annotation arguments. Callers compare them against server strings, and the
     * match is case-sensitive.
     */
    val none = "None"
    val reject = "Reject"
    val timeout = "Timeout"
    val accept = "Accept"
    val waiting = "Waiting"
    val create = "Create"
    val progress = "Progress"
}
