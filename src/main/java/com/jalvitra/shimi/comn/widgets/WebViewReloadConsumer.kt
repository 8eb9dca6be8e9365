/*
 * Rx consumer that reloads a weakly held BaseWebView on each login-state emission. It skips the
 * reload while the view's isFirst flag is set and clears that flag afterward. Once the view has
 * been collected, emissions do nothing.
 */
package com.jalvitra.shimi.comn.widgets

import com.jalvitra.shimi.comn.utils.LogUtils
import io.reactivex.rxjava3.functions.Consumer
import java.lang.ref.WeakReference

class WebViewReloadConsumer(webView: BaseWebView) : Consumer<Boolean> {
    private var webViewRef: WeakReference<BaseWebView>? = null

    init {
        webViewRef = WeakReference(webView)
    }

    override fun accept(t: Boolean) {
        onLoginStateChanged(t)
    }

    /**
     * 监听App的登录状态,发生变化了刷新一下Webview
     */
    fun onLoginStateChanged(loginState: Boolean) {
        LogUtils.log("当前的登录状态改变了：$loginState")
        webViewRef?.get()?.apply {
            if (isFirst().not()) {
                reload()
            }
            setFirst(false)
        }
    }
}
