package com.bytedance.applog.u

/**
 * The cached state of one metric group: its name, type flags (MetricsCollector.a..e), tags, value
 * list and params, and the samples tracked into it since the cache was last emptied.
 */
class MetricsGroup(
    private val name: String,
    val type: Int,
    val tags: List<String>?,
    val values: List<Number>?,
    val params: String?
) {
    // In tracking order; a null value is kept as a sample too.
    val samples = ArrayList<Any?>()

    /**
     * The metric's name, which MetricsCache.getByName looks entries up by.
     */
    fun getName(): String = name

    fun add(value: Any?) {
        samples.add(value)
    }
}
