/*
 * Three request state strings: in progress, succeeded and failed.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 请求状态常量
 */
object RequestState {

    const val PROCESSING = "Processing"
    const val SUCCESS = "Success"
    const val FAILURE = "Failure"
}
