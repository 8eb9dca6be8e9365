package com.jalvitra.shimi.comn.interfaces.routerservice

/**
 * 实名/真人认证结果
 * status: "success"、"fail"、"error" 或 "cancel"；des: 结果描述；errorCode: 失败时的错误码
 */
interface RealNameCallback {
    fun onResult(status: String, des: String, errorCode: Int?)
}
