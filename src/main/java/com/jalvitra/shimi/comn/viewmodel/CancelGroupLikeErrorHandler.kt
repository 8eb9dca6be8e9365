/*
 * Failure path for cancelling a group-tag like; the error is written to groupLikeResult, the same
 * field the success path fills.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

/**
 * 取消分组标签点赞请求失败处理。
 *
 * 错误数据发射至 groupLikeResult。
 */
class CancelGroupLikeErrorHandler(
    private val model: TagManagerViewModel,
) : suspend (Throwable) -> Unit {

    override suspend operator fun invoke(error: Throwable) {
        model.groupLikeResult.value = error.toErrorData()
    }

}
