/*
 * Contract for storing metrics groups by id, with name lookup, listing and clearing.
 */
package com.bytedance.applog.u

interface MetricsCache {
    fun getByName(name: String): List<MetricsGroup>

    fun add(groupId: String, metrics: MetricsGroup)

    /**
     * 如果已有重名数据，做覆盖
     */
    fun put(groupId: String, metrics: MetricsGroup)

    fun clear()

    operator fun get(groupId: String): MetricsGroup?

    fun getAll(): List<MetricsGroup>
}
