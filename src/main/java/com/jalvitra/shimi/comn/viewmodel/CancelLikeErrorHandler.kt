/*
 * Failure path for cancelling a tag like; the error goes to cancelLikeResult, the field
 * CancelLikeAction fills on success.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

/**
 * 取消标签点赞请求失败处理。
 *
 * 错误数据发射至 cancelLikeResult。
 */
class CancelLikeErrorHandler(
    private val model: TagManagerViewModel,
) : suspend (Throwable) -> Unit {

    override suspend operator fun invoke(error: Throwable) {
        model.cancelLikeResult.value = error.toErrorData()
    }

}
