/*
 * Stacks two Fresco views centred in one frame: an avatar, with an optional frame image drawn on
 * top because it is added second. Each load first resizes both views to the requested dp sizes and
 * sets the avatar's rounding. It then starts the avatar request and shows or hides the frame, so
 * one instance can be reused for different users.
 */
package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.utils.ImageLoader2

/**
 * 头像加头像框：头像居中，头像框（可为空）盖在头像上并比头像大一圈。
 * Sizes are in dp. The head is a circle, or a rounded square when cornerRadius (dp) is 0 or more.
 */
class PhotoHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val headView = SimpleDraweeView(context)
    private val frameView = SimpleDraweeView(context)

    init {
        addView(headView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(frameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        headView.hierarchy.roundingParams = RoundingParams.asCircle()
        frameView.visibility = View.GONE
    }

    fun loadHead(url: String?, frame: String?, headSize: Int, frameSize: Int, cornerRadius: Int = -1) {
        layoutHead(headSize, frameSize, cornerRadius)
        // The avatar is requested at the same pixel size it is laid out at.
        ImageLoader2.loadSized(headView, url, dp2px(headSize), dp2px(headSize))
        loadFrame(frame)
    }

    fun loadHeadRes(@DrawableRes resId: Int, frame: String?, headSize: Int, frameSize: Int) {
        // -1 always gives resource avatars a circle.
        layoutHead(headSize, frameSize, -1)
        ImageLoader2.loadResource(headView, resId)
        loadFrame(frame)
    }

    private fun layoutHead(headSize: Int, frameSize: Int, cornerRadius: Int) {
        headView.hierarchy.roundingParams = if (cornerRadius < 0) {
            RoundingParams.asCircle()
        } else {
            RoundingParams.fromCornersRadius(dp2px(cornerRadius).toFloat())
        }
        resize(headView, headSize)
        resize(frameView, frameSize)
    }

    private fun loadFrame(frame: String?) {
        if (frame.isNullOrEmpty()) {
            frameView.visibility = View.GONE
            // Clearing the controller drops the previous frame image, so a reused view does not
            // keep showing the last frame.
            frameView.controller = null
        } else {
            frameView.visibility = View.VISIBLE
            ImageLoader2.load(frameView, frame)
        }
    }

    private fun resize(view: View, sizeDp: Int) {
        val lp = view.layoutParams as LayoutParams
        val size = dp2px(sizeDp)
        // Layout params are reassigned only when the size changes, because setting them requests a
        // new layout. The cast holds because init added both views with FrameLayout params.
        if (lp.width != size || lp.height != size) {
            lp.width = size
            lp.height = size
            view.layoutParams = lp
        }
    }
}
