package com.jalvitra.shimi.app

import android.app.Application
import android.os.Handler
import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.interfaces.routerservice.IMSAService
import com.jalvitra.shimi.comn.manager.MessageManager
import com.tencent.bugly.crashreport.CrashReport

/**
 * The SDKs that may start only once the user has agreed to the privacy terms: from the consent dialog on the
 * first start, from the application on every later one.
 */
object AppInitializer {
    private var coreDone = false

    /** The IM client and crash reporting. */
    fun initCore(app: Application) {
        if (coreDone) return
        coreDone = true
        MessageManager.init(app) {}
        CrashReport.initCrashReport(app)
    }

    /** No push platform runs in this build: a tapped notification's data reaches PushReceiver at start. */
    fun initPush(app: Application) {}

    /** The device id (OAID) service, after [delayMillis]: its provider fetches the id when it is created. */
    fun initDelayed(app: Application, delayMillis: Long) {
        Handler(Looper.getMainLooper()).postDelayed({ ARouter.getInstance().navigation(IMSAService::class.java) }, delayMillis)
    }
}
