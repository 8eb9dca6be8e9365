/*
 * Sends the device OAID to the app activation endpoint, then records in UserSession that it was
 * reported.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.forms.AppActiveForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.UserSession

internal class OaidReportRequest(
    private val model: BanNiViewModel,
    private val oaid: String,
) {
    suspend operator fun invoke() {
        model.appService.activate(AppActiveForm(oaid)).unwrapRoot<Any?>()
        // This flag is set only after the activate call returns.
        UserSession.setOaidReported(true)
    }
}
