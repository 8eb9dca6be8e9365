package com.bytedance.applog.u

interface d_2 {
    /**
     * Receives the entries read from the cache just before it was cleared.
     */
    fun a(metrics: List<h_2>)
}
