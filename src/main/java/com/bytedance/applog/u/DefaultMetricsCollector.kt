package com.bytedance.applog.u

import android.os.Handler
import android.os.Looper

internal class DefaultMetricsCollector(private val cache: MetricsCache, looper: Looper?) :
    MetricsCollector ,MetricsExecutor{
    /**
     * With no looper, execute runs blocks at once on the caller's thread. Otherwise it posts them to
     * that looper.
     */
    private val handler: Handler? = looper?.let { Handler(it) }

    private val metricsList = ArrayList<Metrics>()

    override fun flush(callback: MetricsCallback) {
        // Read, clear and callback run inside one block, so on a looper they run back to back.
        execute {
            val all = cache.getAll()
            cache.clear()
            callback.onFlush(all)
        }
    }

    override fun execute(block: () -> Unit) {
        if (handler == null) {
            block()
        } else {
            handler.post(block)
        }
    }

    override fun createMetrics(
        metricsName: String,
        type: Int,
        tags: List<String>?,
        values: List<Number>?
    ): Metrics {
        // Tags are sorted first, so ["b","a"] and ["a","b"] arrive identical.
        val metricsImpl =
            CachedMetrics(metricsName, type, tags?.sorted(), values, cache, this)
        // Every created instance stays in metricsList and is never removed here.
        metricsList.add(metricsImpl)
        return metricsImpl
    }
}
