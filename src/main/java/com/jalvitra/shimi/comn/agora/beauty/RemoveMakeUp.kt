/*
 * Deferred action that removes one makeup style node from the composer, located by path.
 */
package com.jalvitra.shimi.comn.agora.beauty

class RemoveMakeUp(private val item: ByteDanceBeautySDK.MakeUpItem) : () -> Unit {
    override fun invoke() {
        // For style baicha, the path ends in style_makeup/baicha under resourcePath().
        val node = "${ByteDanceBeautySDK.resourcePath()}/beauty_bytedance/ComposeMakeup.bundle/ComposeMakeup/style_makeup/" + item.style
        ByteDanceBeautySDK.composer().removeComposerNodes(arrayOf(node))
    }
}
