package com.jalvitra.shimi.comn.widgets.live

import android.content.Context
import android.util.AttributeSet
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.interfaces.OnLoadListener
import com.jalvitra.shimi.comn.utils.ImageLoader2

/**
 * 播放动图（webp、gif）的控件，可指定播放次数，并回调开始、结束、出错和释放。
 */
class WebpGifView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SimpleDraweeView(context, attrs) {

    interface WebpGifViewCallback {
        fun onStart()
        fun onFinish()
        fun onError()
        fun onRelease()
    }

    private var callback: WebpGifViewCallback? = null

    /**
     * Plays url loopCount times (0 loops forever).
     */
    fun play(url: String, loopCount: Int = 1, callback: WebpGifViewCallback? = null) {
        release()
        this.callback = callback
        ImageLoader2.loadAnimatedWebp(this, url, loopCount, object : OnLoadListener {
            override fun onStart() {
                this@WebpGifView.callback?.onStart()
            }

            override fun onFinish() {
                this@WebpGifView.callback?.onFinish()
            }

            override fun onError() {
                this@WebpGifView.callback?.onError()
            }
        })
    }

    /**
     * Stops and clears the animation; the current callback hears onRelease.
     */
    fun release() {
        controller?.animatable?.stop()
        controller = null
        callback?.onRelease()
        callback = null
    }

    override fun onDetachedFromWindow() {
        release()
        super.onDetachedFromWindow()
    }
}
