/*
 * Rejects a call match on the server, sending the reason and id given at construction; the model
 * is used only for its social API.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.RejectMatchForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

class RejectMatchCoroutine(
        private val model: PhoneCallViewModel,
        private val reason: String,
        private val id: Long
) {
    /**
     * @see PhoneCallViewModel.rejectMatch
     */
    suspend operator fun invoke() {
        model.socialApi.rejectNetCallMatch(
                RejectMatchForm(reason, id)
            ).unwrapRoot()
    }
}
