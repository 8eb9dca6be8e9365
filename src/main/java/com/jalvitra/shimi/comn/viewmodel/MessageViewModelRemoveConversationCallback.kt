/*
 * Counts the completed removals of one batch of conversations through a shared IntRef. The
 * callback that brings the count up to size removes the list's chat items and posts a success
 * result.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.toSuccessData
import io.rong.imlib.RongIMClient
import kotlin.jvm.internal.Ref

/**
 * 统计移除结果,全部完成后通知清理结果
 */
internal class MessageViewModelRemoveConversationCallback(
    private val ref: Ref.IntRef,
    private val size: Int,
    private val startTime: Long,
    private val model: MessageViewModel,
    private val list: List<String>
) : RongIMClient.ResultCallback<Boolean>() {
    override fun onSuccess(b: Boolean?) {
        // Errors count like successes, so a failed removal does not stall the batch. With size 3,
        // the third reply of either kind triggers the cleanup.
        ref.element++
        if (ref.element == size) {
            log("clear 5耗时=${(System.currentTimeMillis() - startTime)} 线程=${Thread.currentThread().name} tempCount=${ref.element}")
            model.removeChatItems(list)
            model.getInvalidMessage().postValue(true.toSuccessData())
        }
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
        ref.element++
        if (ref.element == size) {
            log("clear 5 e耗时=${(System.currentTimeMillis() - startTime)} 线程=${Thread.currentThread().name} tempCount=${ref.element}")
            model.removeChatItems(list)
            model.getInvalidMessage().postValue(true.toSuccessData())
        }
    }
}
