package com.jalvitra.shimi.comn.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jalvitra.shimi.comn.utils.JsonUtils
import com.jalvitra.shimi.comn.utils.LogUtils

/**
 * 通用 WebView：开启 JS 和本地存储，页面标题、加载完成和网页发来的动作都交给 WebCallback。
 *
 * Pages talk to the app through window.AppBridge: postAction(json) sends an ActionBean
 * ({"action": ..., "param": {...}}), openUrl(url) asks the host to open another page. Both reach
 * the callback on the main thread.
 */
@SuppressLint("SetJavaScriptEnabled")
class BaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    private var callback: WebCallback? = null

    // Cleared by the first login-state change, see WebViewReloadConsumer.
    private var first = true

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.mediaPlaybackRequiresUserGesture = false
        webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val scheme = request.url.scheme ?: return false
                if (scheme == "http" || scheme == "https") return false
                // Other schemes (tel:, app links...) go to the system.
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, request.url).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                } catch (e: Exception) {
                    LogUtils.log("no app for ${request.url}")
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String?) {
                callback?.onLoadComplete()
            }
        }
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView, title: String?) {
                callback?.onTitleChanged(title ?: "")
            }
        }
        addJavascriptInterface(Bridge(), "AppBridge")
    }

    fun setWebViewListener(listener: WebCallback?) {
        callback = listener
    }

    fun isFirst(): Boolean = first

    fun setFirst(first: Boolean) {
        this.first = first
    }

    override fun destroy() {
        callback = null
        super.destroy()
    }

    // Called by the page on a background thread.
    private inner class Bridge {
        @JavascriptInterface
        fun postAction(json: String?) {
            val bean = try {
                JsonUtils.fromJson(json, ActionBean::class.java)
            } catch (e: Exception) {
                null
            } ?: return
            post { callback?.handleAction(bean) }
        }

        @JavascriptInterface
        fun openUrl(url: String?) {
            if (url.isNullOrEmpty()) return
            post { callback?.loadUrl(url) }
        }
    }
}
