/*
 * Deferred action that sets hue on colorNode, the node SetLight also writes.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetHue(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        // 如果设置了颜色调整效果，自动开启调整模块
        if (intensity > 0) {
            ByteDanceBeautySDK.enableNode(ByteDanceBeautySDK.colorNode())
        }
        // This is written even at 0; the color node is never disabled here.
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.colorNode(),
            "Intensity_Hue",
            intensity
        )
    }
}
