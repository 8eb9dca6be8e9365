/*
 * WebCallback where every method does nothing, so subclasses override only what they need; getUrl
 * returns an empty string.
 */
package com.jalvitra.shimi.comn.widgets

open class WebCallbackAdapter : WebCallback {
    override fun getUrl(): String {
        return ""
    }

    override fun loadUrl(url: String) {}
    override fun handleAction(actionBean: ActionBean) {}
    override fun onTitleChanged(title: String) {}
    override fun onLoadComplete() {}
}
