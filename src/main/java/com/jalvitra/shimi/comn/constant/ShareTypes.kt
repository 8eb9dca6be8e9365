package com.jalvitra.shimi.comn.constant

/**
 * 分享类型常量
 */
object ShareTypes {
    /** 分享动态 */
    const val SHARE_DYNAMIC = "Share_Dynamic"

    /** 分享评论 */
    const val SHARE_COMMENT = "Share_Comment"
}
