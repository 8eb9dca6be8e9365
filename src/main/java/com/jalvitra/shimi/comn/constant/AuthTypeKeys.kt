package com.jalvitra.shimi.comn.constant

/**
 * 认证类型常量
 */
object AuthTypeKeys {
    const val auth = "Auth"//认证
    /**
     * Both keys share one object, so auth and like must stay distinct.
     */
    const val like = "Like"//点赞
}
