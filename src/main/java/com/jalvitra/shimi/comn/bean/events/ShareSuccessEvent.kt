package com.jalvitra.shimi.comn.bean.events

/**
 * 分享成功；commentId 为 null 时分享的是动态本身
 */
class ShareSuccessEvent(
    val postId: Long,
    val commentId: Long?
)
