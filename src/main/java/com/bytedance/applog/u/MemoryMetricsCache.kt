/*
 * Keeps metrics groups in a HashMap keyed by group id. add delegates to put, so a repeated id
 * replaces the earlier group.
 */
package com.bytedance.applog.u

class MemoryMetricsCache : MetricsCache {
    private val cache = HashMap<String, MetricsGroup>()

    override fun getByName(name: String): List<MetricsGroup> {
        // This is a linear scan over every entry, comparing getName() with name.
        return cache.values.filter { it.getName() == name }
    }

    override fun add(groupId: String, metrics: MetricsGroup) {
        put(groupId, metrics)
    }

    override fun put(groupId: String, metrics: MetricsGroup) {
        cache.put(groupId, metrics)
    }

    override fun clear() {
        cache.clear()
    }

    override operator fun get(groupId: String): MetricsGroup? {
        return cache[groupId]
    }

    override fun getAll(): List<MetricsGroup> {
        // toList copies the values, so a later clear() does not empty a list already returned.
        return cache.values.toList()
    }
}
