/*
 * Deferred action that forwards the filter name to setFilter unchanged, null included.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetFilter(private val filter: String?) : () -> Unit {
    override fun invoke() {
        ByteDanceBeautySDK.composer().setFilter(filter)
    }
}
