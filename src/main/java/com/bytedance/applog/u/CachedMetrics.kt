package com.bytedance.applog.u

import org.json.JSONObject

/**
 * One metric as created by MetricsCollector.createMetrics. Each track adds a sample to the cached
 * entry with the same name, tags and params, on the collector's thread (see
 * DefaultMetricsCollector.execute).
 */
internal class CachedMetrics(
    private val metricsName: String,
    private val type: Int,
    private val tags: List<String>?,
    private val values: List<Number>?,
    private val cache: MetricsCache,
    private val executor: MetricsExecutor
) : Metrics {

    override fun track(value: Any?, json: JSONObject?) {
        // The params are taken as text now, so later changes to json don't reach the cache.
        val params = json?.toString()
        executor.execute {
            val groupId = "$metricsName|${tags?.joinToString(",") ?: ""}|${params ?: ""}"
            val metrics = cache[groupId] ?: MetricsGroup(metricsName, type, tags, values, params)
            metrics.add(value)
            // put replaces the entry stored under groupId, which is the same object after the first
            // track.
            cache.put(groupId, metrics)
        }
    }
}
