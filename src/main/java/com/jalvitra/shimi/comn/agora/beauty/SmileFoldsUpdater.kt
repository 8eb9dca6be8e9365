/*
 * Writes a smile-folds strength into its node, enabling smile folds first only when the value is
 * positive.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SmileFoldsUpdater(private val value: Float) : (() -> Unit) {
    override fun invoke() {
        if (value > 0) {
            ByteDanceBeautySDK.enableSmileFolds()
        }
        ByteDanceBeautySDK.composer().updateComposerNodes(ByteDanceBeautySDK.smileFoldsNode(), "BEF_BEAUTY_SMILES_FOLDS", value)
    }
}
