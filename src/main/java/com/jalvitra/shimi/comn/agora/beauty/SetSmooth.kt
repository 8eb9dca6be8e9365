/*
 * Deferred action that writes the smooth strength to the skin node and makes no enable call before
 * it.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetSmooth(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.skinNode(),
            "smooth",
            intensity
        )
    }
}
