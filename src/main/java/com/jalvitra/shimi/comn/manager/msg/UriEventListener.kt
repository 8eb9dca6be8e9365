/*
 * Callbacks for a URI starting, stopping or changing.
 */
package com.jalvitra.shimi.comn.manager.msg

import android.net.Uri

interface UriEventListener {
    fun onUriStart(uri: Uri)
    fun onUriStop(uri: Uri)
    fun onUriChange(uri: Uri)
}
