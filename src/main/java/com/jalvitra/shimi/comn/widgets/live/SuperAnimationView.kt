package com.jalvitra.shimi.comn.widgets.live

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.jalvitra.shimi.comn.bean.beans.AnimEventBean
import com.jalvitra.shimi.comn.bean.beans.AnimModel
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.widgets.svgaView.SVGAPlayerView
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.URL
import java.util.LinkedList

/**
 * 全屏动效：按顺序播放收到的动效（svga，或 webp/gif 动图），一次一个，放完自动隐藏。
 * The animation comes as the AnimEventBean under "AnimEventBean" in the model's extraObject.
 */
class SuperAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val queue = LinkedList<AnimEventBean>()
    private var playing = false

    private val svgaView = SVGAPlayerView(context)
    private val webpView = WebpGifView(context)

    init {
        addView(svgaView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(webpView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        svgaView.callback = object : SVGACallback {
            override fun onPause() {}

            override fun onFinished() {
                post { playNext() }
            }

            override fun onRepeat() {}

            override fun onStep(frame: Int, percentage: Double) {}
        }
        visibility = View.GONE
    }

    fun play(model: AnimModel) {
        val event = model.extraObject["AnimEventBean"] as? AnimEventBean ?: return
        queue.add(event)
        if (!playing) playNext()
    }

    private fun playNext() {
        val event = queue.poll()
        if (event == null) {
            playing = false
            visibility = View.GONE
            return
        }
        playing = true
        visibility = View.VISIBLE
        when {
            event.svgaUrl.isNotEmpty() -> playSvga(event.svgaUrl)
            event.webpUrl.isNotEmpty() -> playWebp(event.webpUrl)
            event.gifUrl.isNotEmpty() -> playWebp(event.gifUrl)
            else -> playNext()
        }
    }

    private fun playSvga(url: String) {
        webpView.visibility = View.GONE
        svgaView.visibility = View.VISIBLE
        val parseUrl = try {
            URL(UrlHelper.resolveUrl(url))
        } catch (e: Exception) {
            playNext()
            return
        }
        SVGAParser.shareParser().decodeFromURL(parseUrl, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                svgaView.setVideoItem(videoItem)
                svgaView.startAnimation()
            }

            override fun onError() {
                post { playNext() }
            }
        })
    }

    private fun playWebp(url: String) {
        svgaView.visibility = View.GONE
        webpView.visibility = View.VISIBLE
        webpView.play(url, 1, object : WebpGifView.WebpGifViewCallback {
            override fun onStart() {}

            override fun onFinish() {
                post { playNext() }
            }

            override fun onError() {
                post { playNext() }
            }

            override fun onRelease() {}
        })
    }

    override fun onDetachedFromWindow() {
        queue.clear()
        playing = false
        svgaView.stopAnimation(true)
        webpView.release()
        super.onDetachedFromWindow()
    }
}
