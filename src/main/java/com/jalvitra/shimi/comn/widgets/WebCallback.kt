/*
 * UI-thread callbacks a web container uses for URLs, actions, titles and load completion.
 */
package com.jalvitra.shimi.comn.widgets

import androidx.annotation.UiThread

@UiThread
interface WebCallback {
    fun getUrl(): String
    fun loadUrl(url: String)
    fun handleAction(action: ActionBean)
    fun onTitleChanged(title: String)
    fun onLoadComplete()
}
