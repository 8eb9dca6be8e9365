package com.luck.picture.lib.widget.bigimageview.utils

import android.os.Handler
import android.os.Looper
import java.lang.reflect.Proxy

/** Stand-in for the fork's helper that runs every call of a callback interface on the main thread. */
object ThreadedCallbacks {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun <T> create(type: Class<T>, target: T): T {
        val proxy = Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
            if (method.declaringClass == Any::class.java) return@newProxyInstance method.invoke(target, *(args ?: arrayOf()))
            main.post { method.invoke(target, *(args ?: arrayOf())) }
            null
        }
        @Suppress("UNCHECKED_CAST")
        return proxy as T
    }
}
