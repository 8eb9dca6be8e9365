package com.jalvitra.shimi.comn.utils.device

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/**
 * 打开系统页面
 */
object ActivityLauncher {

    /**
     * Opens this app's details page in system settings, where permissions are granted.
     */
    fun openAppSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", activity.packageName, null))
        try {
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
