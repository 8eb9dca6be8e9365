package com.bytedance.applog.u

import android.os.Looper

interface c {
    /**
     * 取出全部缓存数据并清空缓存，再交给 callback 处理。
     * 此调用不是原子性的，先取出数据、清理缓存，最后发给 callback。
     *
     * @param callback 自定义的 callback
     */
    fun a(callback: d_2)

    /**
     * @param metricsName 指标名称
     */
    fun c(
        metricsName: String, type: Int, tags: List<String>?,  values: List<Number>?
    ): f_2

    /**
     * The values are distinct powers of two, so they can be OR-ed together. For example, a or c
     * gives 5.
     */
    companion object a {
        const val a = 1
        const val b = 2
        const val c = 4
        const val d = 8
        const val e = 16

        /**
         * Java callers also get b(cache), which uses a null looper.
         */
        @JvmOverloads
        fun b(cache: e_2, looper: Looper? = null): c {
            return com.bytedance.applog.u.a(cache, looper)
        }
    }
}
