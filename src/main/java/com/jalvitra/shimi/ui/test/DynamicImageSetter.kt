/*
 * Feeds a possibly null bitmap into an SVGA dynamic entity under a fixed key; invoke delegates to
 * applyBitmap so the instance can be passed as a bitmap callback.
 */
package com.jalvitra.shimi.ui.test

import android.graphics.Bitmap

import com.opensource.svgaplayer.SVGADynamicEntity

class DynamicImageSetter(private val entity: SVGADynamicEntity) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        applyBitmap(bitmap)
    }

    fun applyBitmap(bitmap: Bitmap?) {
        // A null bitmap sets nothing on the entity.
        if (bitmap != null) entity.setDynamicImage(bitmap, "img_586")
    }
}
