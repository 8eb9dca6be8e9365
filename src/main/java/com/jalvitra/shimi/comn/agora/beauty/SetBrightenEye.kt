/*
 * Deferred action that sets the brighten-eye strength on the shared beauty node.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetBrightenEye(private val intensity: Float) : () -> Unit {
    override fun invoke() {
        // 如果设置了美颜效果，自动开启美颜模块
        if (intensity > 0) {
            ByteDanceBeautySDK.enableBeauty()
        }
        // This also runs at 0 or below: the value is written, but nothing here turns beauty off.
        ByteDanceBeautySDK.composer().updateComposerNodes(
            ByteDanceBeautySDK.beautyNode(),
            "BEF_BEAUTY_BRIGHTEN_EYE",
            intensity
        )
    }
}
