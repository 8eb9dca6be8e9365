/*
 * Resizes a Fresco drawee view to fit the image it has just loaded. When the final image is set,
 * its pixel height and width are clamped to limits read from MessageAdapter, keeping the aspect
 * ratio when one side is too long. The result is then written into the view's frame layout params
 * before a relayout is requested.
 */
package com.jalvitra.shimi.core.ui.message.adapter

import android.graphics.drawable.Animatable
import android.widget.FrameLayout
import com.facebook.drawee.controller.BaseControllerListener
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.image.ImageInfo
import kotlin.math.max

class ImageSizeListener(private val view: SimpleDraweeView) : BaseControllerListener<ImageInfo>() {
    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        // A null imageInfo returns early and leaves the view's size as it was.
        var (height, width) = imageInfo?.let { it.height to it.width } ?: return
        val c = (height.toFloat() / width)
        // nearly square images that are too large get a fixed square size
        if (c > 0.95f && c < 1.05f) {
            if (height > MessageAdapter.maxImageHeight() || width > MessageAdapter.maxImageWidth()) {
                height = MessageAdapter.squareImageSize()
                width = MessageAdapter.squareImageSize()
            }
        } else if (height > width) {
            if (height > MessageAdapter.maxImageHeight()) {
                // Multiplying before dividing keeps integer precision. For example, a 1200-high,
                // 600-wide image with a height limit of 400 gets width 600*400/1200 = 200.
                width = width * MessageAdapter.maxImageHeight() / height
                height = MessageAdapter.maxImageHeight()
            }
        } else {
            if (width > MessageAdapter.maxImageWidth()) {
                height = height * MessageAdapter.maxImageWidth() / width
                width = MessageAdapter.maxImageWidth()
            }
        }
        // The minimum is applied after scaling, so each side ends up at least minImageSize even
        // when that alters the ratio.
        width = max(width, MessageAdapter.minImageSize())
        height = max(height, MessageAdapter.minImageSize())
        (view.layoutParams as? FrameLayout.LayoutParams)?.apply {
            this.height = height
            this.width = width
        }
        view.requestLayout()
    }

}
