package com.bytedance.applog.u

interface g_2 {
    /**
     * Runs block immediately or later, depending on the implementation.
     */
    fun b(block: () -> Unit)
}
