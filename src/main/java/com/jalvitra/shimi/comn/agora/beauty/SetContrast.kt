/*
 * Deferred action that sets contrast on its own contrast node, separate from colorNode.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetContrast(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        if (intensity > 0) {
            // Only this node is enabled, not the color node shared by hue and light.
            ByteDanceBeautySDK.enableNode(ByteDanceBeautySDK.contrastNode())
        }
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.contrastNode(),
            "Intensity_Contrast",
            intensity
        )
    }
}
