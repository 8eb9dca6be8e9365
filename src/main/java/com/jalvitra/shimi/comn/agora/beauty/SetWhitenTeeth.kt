/*
 * Deferred action that sets the teeth-whitening strength on the shared beauty node.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetWhitenTeeth(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        // 如果设置了美颜效果，自动开启美颜模块
        // 美牙
        if (intensity > 0) {
            ByteDanceBeautySDK.enableBeauty()
        }
        // This runs for every intensity; 0 writes 0 but leaves beauty enabled if it was already
        // on.
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.beautyNode(),
            "BEF_BEAUTY_WHITEN_TEETH",
            intensity
        )
    }
}
