/*
 * Deferred action that writes a makeup item's two strengths onto one composer node chosen by the
 * caller.
 */
package com.jalvitra.shimi.comn.agora.beauty

class ApplyMakeUp(private val node: String, private val item: ByteDanceBeautySDK.MakeUpItem) :
    () -> Unit {
    override fun invoke() {
        ByteDanceBeautySDK.composer().updateComposerNodes(
            node,
            "Filter_ALL",
            item.filterValue
        )
        // The Makeup_ALL key takes identity, not filterValue.
        ByteDanceBeautySDK.composer().updateComposerNodes(
            node,
            "Makeup_ALL",
            item.identity
        )
    }
}
