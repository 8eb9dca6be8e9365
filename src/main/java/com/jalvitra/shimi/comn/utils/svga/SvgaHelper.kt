package com.jalvitra.shimi.comn.utils.svga

import com.jalvitra.shimi.comn.bean.beans.SvgaInfo
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.init.CommonInit
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity
import java.net.MalformedURLException
import java.net.URL

/**
 * Loads SVGA animations from the network through the shared parser. Server-relative paths are
 * completed with UrlHelper.
 */
object SvgaHelper {

    private val parser: SVGAParser by lazy {
        SVGAParser.shareParser().also { it.init(CommonInit.instance.context) }
    }

    /**
     * Decodes [url] and reports to [callback] on the main thread.
     */
    fun parse(url: String, callback: SVGAParser.ParseCompletion) {
        try {
            parser.decodeFromURL(URL(UrlHelper.resolveUrl(url)), callback)
        } catch (e: MalformedURLException) {
            e.printStackTrace()
            callback.onError()
        }
    }

    /**
     * Plays [info]'s animation in [view], looping until the view stops it or leaves the window.
     * The view is tagged with the url so a rebind with the same url keeps the running animation.
     * A missing view does nothing.
     */
    fun loadSvga(view: SVGAImageView?, info: SvgaInfo) {
        view ?: return
        val url = info.svgUrl
        if (url.isEmpty()) {
            view.stopAnimation(true)
            view.setImageDrawable(null)
            view.tag = null
            return
        }
        if (view.tag == url && view.isAnimating) return
        view.tag = url
        view.loops = 0
        parse(url, object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                // A later load for another url has taken the view over.
                if (view.tag != url) return
                view.setVideoItem(videoItem)
                view.startAnimation()
            }

            override fun onError() {
                log("svga 解析失败 $url")
            }
        })
    }
}
