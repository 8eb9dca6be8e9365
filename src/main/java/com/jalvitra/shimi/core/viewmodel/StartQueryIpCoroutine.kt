/*
 * Queries the IP service, logs the returned value, and passes it as the ip of a new form to
 * saveIPLocation.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.forms.SaveLocationForm
import com.jalvitra.shimi.comn.ext.log
import kotlinx.coroutines.CoroutineScope

internal suspend fun runStartQueryIp(model: MainConnectViewModel, scope: CoroutineScope) {
    val code = model.ipService.ipQuery()
    scope.log("startQueryIP result=$code")
    val form = SaveLocationForm(ip = code)
    model.saveIPLocation(form)
}
