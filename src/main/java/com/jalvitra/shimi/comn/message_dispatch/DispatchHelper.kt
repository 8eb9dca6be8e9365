package com.jalvitra.shimi.comn.message_dispatch

import android.os.Handler
import android.os.Looper
import com.alibaba.fastjson.JSONObject
import com.jalvitra.shimi.comn.utils.LogUtils

/**
 * Delivers MessageProcessor's work on the main thread, one task after another in posting order.
 * While stopped, tasks are held; dispatcherClear drops the held ones and dispatcherResume delivers
 * what is left (MessageManager.stopDispatcher / resetDispatchers).
 */
object DispatchHelper {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    // guarded by itself
    private val queue = ArrayDeque<() -> Unit>()
    private var stopped = false
    private var drainPosted = false

    private val drain = Runnable {
        while (true) {
            val task = synchronized(queue) {
                if (stopped || queue.isEmpty()) {
                    drainPosted = false
                    null
                } else {
                    queue.removeFirst()
                }
            } ?: break
            try {
                task()
            } catch (e: Exception) {
                LogUtils.error("消息分发出错", e)
            }
        }
    }

    /** Queues task for the main thread. */
    fun post(task: () -> Unit) {
        synchronized(queue) {
            queue.addLast(task)
            if (stopped || drainPosted) return
            drainPosted = true
        }
        mainHandler.post(drain)
    }

    /** Holds every task posted from now on until dispatcherResume. */
    fun dispatcherStop() {
        synchronized(queue) {
            stopped = true
        }
    }

    /** Drops the tasks not yet delivered. */
    fun dispatcherClear() {
        synchronized(queue) {
            queue.clear()
        }
    }

    fun dispatcherResume() {
        synchronized(queue) {
            stopped = false
            if (queue.isEmpty() || drainPosted) return
            drainPosted = true
        }
        mainHandler.post(drain)
    }

    /** An "Animation" item of IM command data, for the AnimEventProcessor listeners. */
    fun dispatchAnimation(obj: JSONObject) {
        MessageProcessor.dispatchEvent(obj, EventMessageType.AnimationEvent.name)
    }
}
