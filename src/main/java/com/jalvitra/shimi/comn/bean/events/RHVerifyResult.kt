package com.jalvitra.shimi.comn.bean.events

/**
 * 真人头像认证结果；result 为 "success" 表示通过，其余为取消或失败
 */
class RHVerifyResult(
    val result: String
)
