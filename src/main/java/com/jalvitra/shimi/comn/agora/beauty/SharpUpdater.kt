/*
 * Writes the value to the sharp node's "sharp" key without enabling anything first.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SharpUpdater(private val value: Float) : (() -> Unit) {
    override fun invoke() {
        ByteDanceBeautySDK.composer().updateComposerNodes(ByteDanceBeautySDK.sharpNode(), "sharp", value)
    }
}
