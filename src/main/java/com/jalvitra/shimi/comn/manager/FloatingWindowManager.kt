/*
 * Starts and stops PhoneCallFloatingService, the floating window, through service intents.
 * Starting needs a current activity from CommonInit and does nothing without one. Stopping uses
 * the CommonInit context and only logs and prints any exception it throws.
 */
package com.jalvitra.shimi.comn.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.jalvitra.shimi.comn.ext.log
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.service.PhoneCallFloatingService
import com.jalvitra.shimi.comn.utils.LogUtils

/**
 * @Description: 浮窗管理
 */
object FloatingWindowManager {
    fun stopFloatingWindow() {
        log("关闭悬浮窗")
        try {
            val mContext: Context = CommonInit.instance.context
            val intentService = Intent(mContext, PhoneCallFloatingService::class.java)
            // Stopping a service that is not running just returns false.
            mContext.stopService(intentService)
        } catch (e: Exception) {
            LogUtils.error("关闭悬浮窗报错了", e)
            e.printStackTrace()
        }
    }

    fun startFloatingWindow() {
        val mContext: Activity? = CommonInit.instance.currentActivity
        mContext?.let {
            val intentService = Intent(mContext, PhoneCallFloatingService::class.java)
            mContext.startService(intentService)
        }
    }
}
