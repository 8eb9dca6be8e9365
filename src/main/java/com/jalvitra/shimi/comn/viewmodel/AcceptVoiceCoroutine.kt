/*
 * Accepts the model's current net call on the server, then notifies the model that the call was
 * accepted.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.NetcallIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

class AcceptVoiceCoroutine(private val model: PhoneCallViewModel) {
    /**
     * @see PhoneCallViewModel.acceptCall
     */
    suspend operator fun invoke() {
        // 接听媒介电话
        model.socialApi.acceptNetCall(NetcallIdForm(model.netCallId)).unwrapRoot()
        // This line runs only if the request and unwrapRoot finish without throwing.
        model.onCallAccepted()
    }
}
