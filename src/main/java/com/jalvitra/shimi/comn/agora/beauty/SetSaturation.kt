/*
 * Deferred action that sets saturation on its own saturation node, not on colorNode.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetSaturation(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        // 如果设置了颜色调整效果，自动开启调整模块
        if (intensity > 0) {
            // Only the saturation node is enabled here; hue and light enable colorNode separately.
            ByteDanceBeautySDK.enableNode(ByteDanceBeautySDK.saturationNode())
        }
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.saturationNode(),
            "Intensity_Saturation",
            intensity
        )
    }
}
