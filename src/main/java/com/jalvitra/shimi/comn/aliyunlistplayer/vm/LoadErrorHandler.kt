/*
 * Handles a load failure by setting the value held by the model's loadResult() to null.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

/**
 * 加载错误处理器 - 负责处理加载过程中的错误
 */
internal class LoadErrorHandler(
    private val model: AliVideoListModel
) {
    /**
     * 处理加载错误
     */
    suspend operator fun invoke(throwable: Throwable) {
        model.loadResult().value = null
    }
}
