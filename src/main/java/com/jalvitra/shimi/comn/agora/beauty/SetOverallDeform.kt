/*
 * Deferred action for overall face deform that picks a female or male node from getSex() on each
 * run, enables it for positive strengths, and writes the strength to that node.
 */
package com.jalvitra.shimi.comn.agora.beauty

import com.jalvitra.shimi.comn.utils.UserSession

class SetOverallDeform(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        // 如果设置了美形效果，自动开启美形模块
        // 瘦脸
        val node = if (UserSession.getSex() == "Female") {
            // Any getSex() result other than Female selects the male node.
            ByteDanceBeautySDK.overallDeformFemaleNode()
        } else {
            ByteDanceBeautySDK.overallDeformMaleNode()
        }
        // The enable and the update both use the one chosen node, so each call touches a single
        // gender's node.
        if (intensity > 0) {
            ByteDanceBeautySDK.enableNode(node)
        }
        ByteDanceBeautySDK.composer().updateComposerNodes(node,
            "Internal_Deform_Overall",
            intensity
        )
    }
}
