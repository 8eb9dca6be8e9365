/*
 * Checks runtime permissions before a call and hands the caller a single Boolean. It builds the
 * permission list: the microphone, plus the camera for video. It only goes to PermissionUtils when
 * the check finds something missing.
 */
package com.jalvitra.shimi.comn.helper

import android.Manifest
import android.app.Activity
import androidx.core.content.ContextCompat
import android.content.pm.PackageManager
import com.blankj.utilcode.util.PermissionUtils

/**
 * 通话前的权限检查：语音要麦克风，视频再加相机
 */
object PhoneCallHelper {

    /**
     * Calls back true at once when everything is granted, otherwise after the system request.
     */
    fun checkPermissions(activity: Activity, isVideo: Boolean, callback: (Boolean) -> Unit) {
        val permissions = if (isVideo) {
            arrayOf(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)
        } else {
            arrayOf(Manifest.permission.RECORD_AUDIO)
        }
        // all is true only when every entry is granted, so for video a missing camera alone sends
        // the whole set to the request.
        val allGranted = permissions.all {
            ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            callback(true)
            return
        }
        // The result is not per permission: onDenied fires when any one is refused, so a video
        // call gets false even if only the camera was refused.
        PermissionUtils.permission(*permissions)
            .callback(object : PermissionUtils.SimpleCallback {
                override fun onGranted() {
                    callback(true)
                }

                override fun onDenied() {
                    callback(false)
                }
            })
            .request()
    }
}
