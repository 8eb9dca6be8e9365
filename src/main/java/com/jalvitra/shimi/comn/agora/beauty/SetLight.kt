/*
 * Deferred action that sets lightness on colorNode, the node SetHue also uses.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetLight(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        // 如果设置了颜色调整效果，自动开启调整模块
        if (intensity > 0) {
            ByteDanceBeautySDK.enableNode(ByteDanceBeautySDK.colorNode())
        }
        // This is written for every value; a positive value has already enabled colorNode above.
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.colorNode(),
            "Intensity_Light",
            intensity
        )
    }
}
