package com.jalvitra.shimi.app

import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.app.update.UpdateManager
import com.jalvitra.shimi.comn.ext.trackEvent
import com.jalvitra.shimi.comn.interfaces.routerservice.AppCommonService

/**
 * The app module's common service at its route: events go to the click statistics, the update check to
 * UpdateManager, and a restart opens the launcher activity on a fresh task.
 */
@Route(path = "/app/service/AppCommonService")
class AppCommonServiceImpl : AppCommonService {
    private lateinit var context: Context

    override fun init(context: Context) {
        this.context = context.applicationContext
    }

    override fun reportEvent(eventId: String, params: Map<String, Any>?) {
        trackEvent(eventId, params?.values?.joinToString("#"))
    }

    override fun checkUpdate() {
        UpdateManager.startUpdate(false)
    }

    // No screen of the app waits for a result through this service.
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    override fun restartApp() {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
