/*
 * Decides where a block runs, either inline or posted to a looper.
 */
package com.bytedance.applog.u

interface MetricsExecutor {
    fun execute(block: () -> Unit)
}
