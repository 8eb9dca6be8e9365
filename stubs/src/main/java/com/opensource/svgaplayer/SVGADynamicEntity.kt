// Replacement of SVGAPlayer's called members (com.opensource.svgaplayer is served by no registry here).
package com.opensource.svgaplayer

import android.graphics.Bitmap
import android.text.TextPaint

/** Images and texts to put into named layers of an animation, kept by layer key. */
class SVGADynamicEntity {
    val dynamicImage = HashMap<String, Bitmap>()
    val dynamicText = HashMap<String, String>()
    val dynamicTextPaint = HashMap<String, TextPaint>()

    fun setDynamicImage(bitmap: Bitmap, forKey: String) {
        dynamicImage[forKey] = bitmap
    }

    fun setDynamicText(text: String, textPaint: TextPaint, forKey: String) {
        dynamicText[forKey] = text
        dynamicTextPaint[forKey] = textPaint
    }

    fun clearDynamicObjects() {
        dynamicImage.clear()
        dynamicText.clear()
        dynamicTextPaint.clear()
    }
}
