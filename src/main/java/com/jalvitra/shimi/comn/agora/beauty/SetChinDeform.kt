/*
 * Deferred action that sets the chin strength on the shared deform node.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetChinDeform(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        // 如果设置了美形效果，自动开启美形模块
        if (intensity > 0) {
            ByteDanceBeautySDK.enableDeform()
        }
        // It runs whether or not deform was just enabled, so 0 or a negative value still reaches
        // the composer.
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.deformNode(),
            "Internal_Deform_Chin",
            intensity
        )
    }
}
