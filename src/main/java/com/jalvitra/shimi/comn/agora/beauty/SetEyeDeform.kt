/*
 * Deferred action that sets eye enlargement on a dedicated eye node.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetEyeDeform(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        // 如果设置了美形效果，自动开启美形模块
        // 大眼
        if (intensity > 0) {
            // The eye node is enabled directly, so enableDeform() is never called for this effect.
            ByteDanceBeautySDK.enableNode(ByteDanceBeautySDK.eyeNode())
        }
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.eyeNode(),
            "Internal_Deform_Eye",
            intensity
        )
    }
}
