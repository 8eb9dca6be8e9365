/*
 * Removes every private conversation in p0 whose latestMessage is null, one removal at a time.
 */
package com.jalvitra.shimi.comn.viewmodel

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

internal suspend fun pruneEmptyConversationsAction(p0: MutableList<Conversation>) {
    p0.forEach {
        if (it.latestMessage == null) {
            // Waits for each removal callback before moving on. Errors resume too, so a failed
            // removal is skipped and does not stop the loop.
            suspendCoroutine<Unit> { coroutine ->
                RongIMClient.getInstance().removeConversation(
                    Conversation.ConversationType.PRIVATE,
                    it.targetId,
                    object : RongIMClient.ResultCallback<Boolean>() {
                        override fun onSuccess(p0: Boolean?) {
                            coroutine.resume(Unit)
                        }

                        override fun onError(p0: RongIMClient.ErrorCode?) {
                            coroutine.resume(Unit)
                        }
                    })
            }
        }
    }
}
