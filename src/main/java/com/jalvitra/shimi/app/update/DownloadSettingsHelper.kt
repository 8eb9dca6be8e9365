/*
 * Checks whether the system download provider package is enabled and, if not, prompts the user on
 * the current foreground activity to open that package's settings. checkDownloaderAndPrompt is the
 * only public entry: it reads the enabled state, builds the dialog only on the disabled path, and
 * that dialog's confirm action calls openDownloadSettings.
 */
package com.jalvitra.shimi.app.update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.init.CommonInit

object DownloadSettingsHelper {
    private val downloadsPackageName = "com.android.providers.downloads"

    /**
     * Returns the enabled state whether or not a dialog could be shown; with no current activity
     * the prompt is simply skipped.
     */
    fun checkDownloaderAndPrompt(context: Context): Boolean {
        val isDownloaderAvailable = isDownloaderEnabled(context)
        if (isDownloaderAvailable.not()) {
            val dialog = buildDownloaderDisabledDialog(context)
            dialog?.show()
        }
        return isDownloaderAvailable
    }

    private fun buildDownloaderDisabledDialog(context: Context): MessageAlertDialog? {
        val topActivity = CommonInit.instance.currentActivity
        if (topActivity != null) {
            val messageAlertDialog = MessageAlertDialog(topActivity)
            // The trailing lambda opens settings with the passed context rather than the dialog's
            // activity; the other action is empty.
            messageAlertDialog.showOkCancel("你的手机下载器不可用，是否前往开启吧", MessageAlertDialog.ActionCallbacks({ }) { openDownloadSettings(context) }, "", "前往设置", "取消")
            return messageAlertDialog
        }
        return null
    }

    private fun openDownloadSettings(context: Context) {
        try {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.data = Uri.parse("package:$downloadsPackageName")
            // NEW_TASK is needed because the context may not be an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // Falls back to the general application list when nothing handles the details screen
            // for this package.
            val intent = Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    private fun isDownloaderEnabled(context: Context): Boolean {
        val setting = context.packageManager.getApplicationEnabledSetting(downloadsPackageName)
        // Above API 18 the disabled-until-used state also counts as unavailable; every other
        // state, including the default, counts as available.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            (setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED && setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER && setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED)
        } else setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED && setting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
    }
}
