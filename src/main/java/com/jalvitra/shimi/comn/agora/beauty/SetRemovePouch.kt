/*
 * Deferred action that sets the eye-pouch removal strength on the shared beauty node.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetRemovePouch(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        // 如果设置了美颜效果，自动开启美颜模块
        // 祛眼袋
        if (intensity > 0) {
            ByteDanceBeautySDK.enableBeauty()
        }
        // This is written even at 0 or below, with no disable call for beauty.
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.beautyNode(),
            "BEF_BEAUTY_REMOVE_POUCH",
            intensity
        )
    }
}
