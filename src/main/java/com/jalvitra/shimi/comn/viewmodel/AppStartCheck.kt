/*
 * After an optional delay, returns early if the session is already marked started; otherwise it
 * makes sure a device UUID exists and has the view model call the start endpoint, marking the
 * session started once that call unwraps.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.ext.requestForApp
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.DeviceUuid
import com.jalvitra.shimi.comn.utils.SharedPrefs
import com.jalvitra.shimi.comn.utils.UserSession
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AppStartCheck(private val delayMillis: Long?, private val model: BanNiViewModel) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delayMillis?.let {
            delay(it)
        }

        // Only logged; it does not change the flow.
        val contains = SharedPrefs.loadBoolean("ShuMei_ID_Created", false)
        scope.log("delay=$delayMillis  appStart 是否调用过接口${UserSession.isAppStarted()}，是否支持shuMei：$contains")
        if (UserSession.isAppStarted()) {
            return
        }

        try {
            withContext(Dispatchers.IO) {
                // An empty resolved UUID triggers getUuid, both on the IO dispatcher.
                if (DeviceUuid.resolveUuid().isEmpty()) {
                    DeviceUuid.getUuid()
                }
            }

            if (model.appStartChecking) {
                return
            }

            // Set before the request and cleared in final, so overlapping invocations return at
            // the check above.
            model.appStartChecking = true

            model.run {
                requestForApp({
                    appService.appStart().unwrapRoot()
                    UserSession.setAppStarted(true)
                }, final = {
                    appStartChecking = false
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
