/*
 * Failure path for saving the tag list; the throwable is turned into error data and written to
 * saveResult.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.toErrorData

/**
 * 保存标签列表请求失败处理。
 *
 * 将错误数据投递到保存结果。
 */
class SaveTagListErrorHandler(private val model: TagManagerViewModel) : suspend (Throwable) ->
Unit {

    override suspend operator fun invoke(error: Throwable) {
        model.saveResult.value = error.toErrorData()
    }

}
