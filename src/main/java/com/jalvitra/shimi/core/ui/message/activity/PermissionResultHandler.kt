/*
 * Reacts to the recording permission result: on grant it opens the create voice room dialog for
 * the current group, otherwise it explains the denial.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.jalvitra.shimi.comn.ext.showDialog

internal class PermissionResultHandler(private val activity: GroupConversationActivity) : (com.jalvitra.shimi.comn.utils.permission.Permission) -> Unit {
    override fun invoke(permission: com.jalvitra.shimi.comn.utils.permission.Permission) {
        if (permission.granted) {
            activity.loggerOf().info("获取权限成功")
            // The fragment is shown under a fixed tag, with "create" mode and the group id from
            // the view model.
            com.jalvitra.shimi.core.ui.message.fragment.CreateVoiceRoomFragment.newInstance("create", activity.groupViewModelOf().groupId()).showDialog(activity, "CreateVoiceRoomFragment")
        } else {
            // A rationale flag means the user declined but can be asked again; without it the
            // denial is permanent, so only Settings can grant it.
            if (permission.shouldShowRationale) {
                com.jalvitra.shimi.comn.utils.ToastUtils.show("录音权限无法获取")
            } else {
                activity.loggerOf().info("获取权限被永久拒绝")
                com.jalvitra.shimi.comn.utils.ToastUtils.show("无法获取到录音权限，请手动到设置中开启")
            }
        }
    }
}
