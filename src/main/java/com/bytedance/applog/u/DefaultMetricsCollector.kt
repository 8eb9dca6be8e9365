package com.bytedance.applog.u

import android.os.Handler
import android.os.Looper

internal class a(private val cache: e_2, looper: Looper?) :
    c ,g_2{
    /**
     * With no looper, b runs blocks at once on the caller's thread. Otherwise it posts them to
     * that looper.
     */
    private val g: Handler? = looper?.let { Handler(it) }

    private val h = ArrayList<f_2>()

    override fun a(callback: d_2) {
        // Read, clear and callback run inside one block, so on a looper they run back to back.
        b {
            val all = cache.getAll()
            cache.clear()
            callback.a(all)
        }
    }

    override fun b(block: () -> Unit) {
        if (g == null) {
            block()
        } else {
            g.post(block)
        }
    }

    override fun c(
        metricsName: String,
        type: Int,
        tags: List<String>?,
        values: List<Number>?
    ): f_2 {
        // Tags are sorted first, so ["b","a"] and ["a","b"] arrive identical.
        val metricsImpl =
            m(metricsName, type, tags?.sorted(), values, cache, this)
        // Every created instance stays in h and is never removed here.
        h.add(metricsImpl)
        return metricsImpl
    }
}
