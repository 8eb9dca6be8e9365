package io.rong.push.notification

import android.content.Context

/**
 * Stand-in for the IM cloud SDK's push module: the notifications it posts. No push channel runs in
 * this build, so it has posted none and there is nothing to remove.
 */
object RongNotificationInterface {
    @JvmStatic
    fun removeAllNotification(context: Context) {
    }
}
