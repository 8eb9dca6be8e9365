/*
 * Receives the groups taken out when a collector flushes its cache.
 */
package com.bytedance.applog.u

interface MetricsCallback {
    fun onFlush(metrics: List<MetricsGroup>)
}
