/*
 * Deferred action that writes the sharp strength to the skin node and makes no enable call first.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetSharp(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.skinNode(),
            "sharp",
            intensity
        )
    }
}
