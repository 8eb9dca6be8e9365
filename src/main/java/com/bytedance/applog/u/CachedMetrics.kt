package com.bytedance.applog.u

import org.json.JSONObject

/**
 * One metric as created by c.c. Each track adds a sample to the cached entry with the same name,
 * tags and params, on the collector's thread (see a.b).
 */
internal class m(
    private val metricsName: String,
    private val type: Int,
    private val tags: List<String>?,
    private val values: List<Number>?,
    private val cache: e_2,
    private val executor: g_2
) : f_2 {

    override fun track(value: Any?, json: JSONObject?) {
        // The params are taken as text now, so later changes to json don't reach the cache.
        val params = json?.toString()
        executor.b {
            val groupId = "$metricsName|${tags?.joinToString(",") ?: ""}|${params ?: ""}"
            val metrics = cache[groupId] ?: h_2(metricsName, type, tags, values, params)
            metrics.add(value)
            // c replaces the entry stored under groupId, which is the same object after the first track.
            cache.c(groupId, metrics)
        }
    }
}
