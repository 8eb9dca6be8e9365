/*
 * Writes a mouth-zoom strength into the face-deform node shared with nose deform, enabling it only
 * for positive values.
 */
package com.jalvitra.shimi.comn.agora.beauty

class ZoomMouthUpdater(private val value: Float) : (() -> Unit) {
    override fun invoke() {
        if (value > 0) {
            ByteDanceBeautySDK.enableFaceDeform()
        }
        ByteDanceBeautySDK.composer().updateComposerNodes(ByteDanceBeautySDK.faceDeformNode(), "Internal_Deform_ZoomMouth", value)
    }
}
