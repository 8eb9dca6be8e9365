/*
 * Checks whether the app may post notifications and builds an Intent for the matching system
 * settings screen, choosing the mechanism by API level. isNotificationEnabled uses
 * NotificationManagerCompat on API 24 and later, and a reflective AppOpsManager query on API 19 to
 * 23. Releases below that are treated as enabled. getNotificationSettingsIntent only builds the
 * Intent, so the caller must start it.
 */
package com.jalvitra.shimi.comn.utils

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import java.lang.reflect.Field
import java.lang.reflect.Method

object NotificationUtils {
    private val logger = LogUtils.getLogger("NotificationUtils")

    /**
     * 判断通知栏是否打开
     */
    fun isNotificationEnabled(context: Context): Boolean {
        val SDK_INT = Build.VERSION.SDK_INT
        if (SDK_INT >= Build.VERSION_CODES.N) {
            return NotificationManagerCompat.from(context).areNotificationsEnabled()
        } else {
            if (SDK_INT >= Build.VERSION_CODES.KITKAT) {
                val mAppOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
                val appInfo = context.applicationInfo
                val pkg = context.applicationContext.packageName
                val uid = appInfo.uid
                try {
                    // Looks up checkOpNoThrow and OP_POST_NOTIFICATION by reflection. If either is
                    // absent or access fails, the exception is logged and notifications are
                    // reported as disabled.
                    val appOpsClass: Class<*> = Class.forName(AppOpsManager::class.java.getName())
                    val checkOpNoThrowMethod: Method = appOpsClass.getMethod(
                        "checkOpNoThrow",
                        Integer.TYPE,
                        Integer.TYPE,
                        String::class.java
                    )
                    val opPostNotificationValue: Field =
                        appOpsClass.getDeclaredField("OP_POST_NOTIFICATION")
                    val value = opPostNotificationValue.get(Integer.TYPE) as Int
                    // Enabled only when the returned mode equals MODE_ALLOWED. Any other mode,
                    // such as MODE_IGNORED or MODE_ERRORED, gives false.
                    return checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) as Int == AppOpsManager.MODE_ALLOWED
                } catch (e: Exception) {
                    logger.info(
                        "Android api " + Build.VERSION.SDK_INT + " 获取通知栏开启状态服务失败：" + e
                    )
                    return false
                }
            } else {
                // Below API 19 no check is made, and notifications are reported as enabled.
                return true
            }
        }
    }

    /**
     * 引导用户到系统设置页面（各个App的通知设置页面）
     */
    fun getNotificationSettingsIntent(activity: Activity) : Intent {
        val intent = Intent()
        val appInfo = activity.applicationInfo
        val appName = activity.applicationContext.packageName
        val appUid = appInfo.uid

        //API 21（含）以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Puts the package name and uid into the Intent twice: once under the android.provider
            // extra names and once under the app_package and app_uid keys.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", appName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", appUid)
            intent.putExtra("app_package", appName)
            intent.putExtra("app_uid", appUid)
        }
        //API 19——20，打开应用详情页面
        else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            // The package: URI points the details screen at this app's own package.
            intent.data = Uri.parse("package:$appName")
        }
        //4.4以下，打开系统设置页面
        else {
            // The fallback opens the general settings screen and carries no app-specific data.
            intent.action = Settings.ACTION_SETTINGS
        }
        return intent
    }
}
