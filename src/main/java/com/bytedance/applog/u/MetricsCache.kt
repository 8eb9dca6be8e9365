package com.bytedance.applog.u

interface e_2 {
    fun a(name: String): List<h_2>

    fun b(groupId: String, metrics: h_2)

    /**
     * 如果已有重名数据，做覆盖
     */
    fun c(groupId: String, metrics: h_2)

    fun clear()

    /**
     * Returns null when nothing is stored under groupId.
     */
    operator fun get(groupId: String): h_2?

    fun getAll(): List<h_2>
}
