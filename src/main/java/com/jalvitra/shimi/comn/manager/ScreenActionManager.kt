/*
 * Holds one ScreenActionReceiver per context, keyed by the context's hashCode. register builds it;
 * unregister calls its unregister and drops it.
 */
package com.jalvitra.shimi.comn.manager

import android.content.Context
import com.jalvitra.shimi.comn.ext.log

object ScreenActionManager {
    private val receivers = HashMap<Int, ScreenActionReceiver>()

    fun register(context: Context, listener: ScreenEventListener) {
        log("register ${context.hashCode()}")
        // A second register for the same hash keeps the first listener and only logs.
        if (receivers[context.hashCode()] == null) {
            receivers[context.hashCode()] = ScreenActionReceiver(context, listener)
        } else
            log("register ${context.hashCode()} 不要重复添加")
    }

    fun unregister(context: Context) {
        log("unRegister ${context.hashCode()}")
        receivers.remove(context.hashCode())?.unregister(context)
    }
}
