/*
 * Deferred action that sets the forehead strength on the shared deform node.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetForeheadDeform(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        // Only positive strengths enable deform; the value is written either way, with no disable
        // for 0.
        if (intensity > 0) {
            ByteDanceBeautySDK.enableDeform()
        }
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.deformNode(),
            "Internal_Deform_Forehead",
            intensity
        )
    }
}
