/*
 * Creates a new Handler bound to the calling thread's Looper on each call.
 */
package com.jalvitra.shimi.core.widgets.live.pk

import android.os.Handler

private object HandlerFactory : () -> Handler {
    override fun invoke(): Handler {
        return Handler()
    }
}
