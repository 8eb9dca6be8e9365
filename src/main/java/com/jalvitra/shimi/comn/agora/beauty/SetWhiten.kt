/*
 * Deferred action that writes the whiten strength straight to the skin node, with no enable step
 * first.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetWhiten(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.skinNode(),
            "whiten",
            intensity
        )
    }
}
