/*
 * Callback run on the UI thread with a new URL string.
 */
package com.jalvitra.shimi.comn.widgets

import androidx.annotation.UiThread

@UiThread
interface UrlListener {
    fun onUrlChanged(url: String)
}
