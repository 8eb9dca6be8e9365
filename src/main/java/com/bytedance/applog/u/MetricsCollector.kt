package com.bytedance.applog.u

import android.os.Looper

interface MetricsCollector {
    /**
     * 取出全部缓存数据并清空缓存，再交给 callback 处理。
     * 此调用不是原子性的，先取出数据、清理缓存，最后发给 callback。
     *
     * @param callback 自定义的 callback
     */
    fun flush(callback: MetricsCallback)

    /**
     * @param metricsName 指标名称
     */
    fun createMetrics(
        metricsName: String, type: Int, tags: List<String>?,  values: List<Number>?
    ): Metrics

    /**
     * The values are distinct powers of two, so they can be OR-ed together. For example, a or c
     * gives 5.
     */
    companion object {
        const val a = 1
        const val b = 2
        const val c = 4
        const val d = 8
        const val e = 16

        /**
         * Java callers also get create(cache), which uses a null looper.
         */
        @JvmOverloads
        fun create(cache: MetricsCache, looper: Looper? = null): MetricsCollector {
            return DefaultMetricsCollector(cache, looper)
        }
    }
}
