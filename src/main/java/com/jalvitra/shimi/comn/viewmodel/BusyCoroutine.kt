/*
 * Marks a net call as busy on the server, using the id passed to the constructor rather than the
 * model's current call id.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.NetcallIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

class BusyCoroutine(private val model: PhoneCallViewModel,
                    private val netCallId: Long) {

    /**
     * @see PhoneCallViewModel.busy
     */
    suspend operator fun invoke() {
        model.socialApi.markNetCallBusy(
                NetcallIdForm(netCallId)
            ).unwrapRoot()
    }

}
