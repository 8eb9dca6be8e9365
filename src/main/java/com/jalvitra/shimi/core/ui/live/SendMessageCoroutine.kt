/*
 * Validates a chat message for spam, then branches on the code: pass sends it, resend sends the
 * non-null replacement, only sets sendingState false and records spamTime.
 */
package com.jalvitra.shimi.core.ui.live

import android.os.SystemClock
import com.jalvitra.shimi.comn.bean.beans.ValidateSpamResult
import com.jalvitra.shimi.comn.bean.forms.ValidateForm
import com.jalvitra.shimi.comn.constant.PromptKeys
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun PlayerViewModel.sendMessageCoroutine(message: String) {
    val result = liveRoomService().validateSpam(ValidateForm(message, programId))
        .unwrapRoot<ValidateSpamResult>()

    // A null result or an unlisted code matches no branch, leaving sendingState untouched.
    when (result?.resultCode) {
        PromptKeys.pass -> sendSpamContent(message)

        PromptKeys.only -> {
            result.newContent
            sendingState.value = false
            spamTime = SystemClock.elapsedRealtime()
        }

        PromptKeys.resend -> {
            result.newContent?.let { sendSpamContent(it) }
        }
    }
}
