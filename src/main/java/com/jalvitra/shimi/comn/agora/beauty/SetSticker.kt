/*
 * Deferred action that sets or clears the composer's sticker.
 */
package com.jalvitra.shimi.comn.agora.beauty

class SetSticker(private val sticker: String?) : () -> Unit {
    override fun invoke() {
        // A non-null name is resolved under stickerRoot(), so cat becomes stickerRoot()/cat, and
        // null passes through.
        if (sticker != null) {
            ByteDanceBeautySDK.composer().setSticker("${ByteDanceBeautySDK.stickerRoot()}/$sticker")
        } else {
            ByteDanceBeautySDK.composer().setSticker(null)
        }
    }
}
