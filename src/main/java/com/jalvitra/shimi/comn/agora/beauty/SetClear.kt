/*
 * Deferred action that writes the clear strength to the skin node, with no enable call before the
 * write.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetClear(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.skinNode(),
            "clear",
            intensity
        )
    }
}
