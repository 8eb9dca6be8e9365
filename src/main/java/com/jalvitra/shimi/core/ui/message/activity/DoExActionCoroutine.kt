package com.jalvitra.shimi.core.ui.message.activity

import kotlinx.coroutines.delay

/**
 * Waits briefly, then opens the URL of a "Url" action.
 */
internal suspend fun doExActionCoroutine(type: String, activity: GroupConversationActivity, url: String?) {
    // Waits 500 ms first; if the coroutine is cancelled meanwhile, nothing opens.
    delay(500)
    if (type == "Url") {
        // A null url ends quietly.
        val targetUrl = url ?: return
        activity.openUrl(targetUrl)
    }
}
