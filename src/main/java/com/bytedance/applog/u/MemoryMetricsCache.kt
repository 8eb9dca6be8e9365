package com.bytedance.applog.u

class i_2 : e_2 {
    private val cache = HashMap<String, h_2>()

    override fun a(name: String): List<h_2> {
        // This is a linear scan over every entry, comparing g() with name.
        return cache.values.filter { it.g() == name }
    }

    override fun b(groupId: String, metrics: h_2) {
        c(groupId, metrics)
    }

    override fun c(groupId: String, metrics: h_2) {
        // An existing entry under the same groupId is replaced.
        cache.put(groupId, metrics)
    }

    override fun clear() {
        cache.clear()
    }

    override operator fun get(groupId: String): h_2? {
        return cache[groupId]
    }

    override fun getAll(): List<h_2> {
        // Returns a copy, so a later clear() does not empty the returned list.
        return cache.values.toList()
    }
}
