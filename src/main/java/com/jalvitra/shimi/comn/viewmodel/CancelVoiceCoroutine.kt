/*
 * Cancels the model's current call on the server with the given reason, then shows a toast, adds a
 * call log entry and ends the call. A reason of exactly "Timeout" is logged as not accepted, and
 * any other reason is logged as cancelled.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.NetcallCancelForm
import com.jalvitra.shimi.comn.bean.message.PhoneCallLog
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.ToastUtils

class CancelVoiceCoroutine(
        private val model: PhoneCallViewModel,
        private val reason: String) {

    /**
     * @see PhoneCallViewModel.cancelVoice
     */
    suspend operator fun invoke() {
        model.socialApi.cancelNetCall(
                NetcallCancelForm(model.netCallId, reason)
            ).unwrapRoot()
        // The match is exact, so a reason of "timeout" in lower case takes the cancel branch.
        when (reason) {
            "Timeout" -> {
                ToastUtils.show("对方未应答")
                model.addCallLog(PhoneCallLog("RECEIVE_NOT_ACCEPT",
                    model.currentUserId))
            }
            else -> {
                ToastUtils.show("已取消")
                model.addCallLog(PhoneCallLog("CANCEL",
                    model.currentUserId))
            }
        }
        model.onCallFinished()
    }

}
