package com.luck.picture.lib.widget.bigimageview.utils

import android.os.Handler
import android.os.Looper
import java.lang.reflect.Proxy

/**
 * Stand-in for the fork's helper of the same name: wraps a callback interface so every call reaches the
 * wrapped callbacks on the main thread.
 */
object ThreadedCallbacks {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun <T> create(type: Class<T>, callbacks: T): T {
        @Suppress("UNCHECKED_CAST")
        return Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            main.post { method.invoke(callbacks, *(args ?: emptyArray())) }
            null
        } as T
    }
}
