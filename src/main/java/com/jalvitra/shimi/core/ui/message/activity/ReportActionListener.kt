/*
 * Bottom-sheet handler that acts only on the "report" code. It opens the report screen by ARouter
 * path and passes the chat's target user id in a Bundle.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.bean.beans.BottomAction

/** 底部操作：举报 */
internal class ReportActionListener(private val activity: PrivateConversationActivity) : BottomActionDialog.ActionListener {
    override fun onAction(action: BottomAction) {
        if (action.code == "report") {
            // The id is read when the action fires, so it reflects the view model's current
            // target.
            val targetUserId = activity.getChatViewModel().getTargetUserId()
            val bundle = Bundle().apply { putLong("TargetUserId", targetUserId) }
            ARouter.getInstance().build("/app/activity/ReportActivity").with(bundle).navigation()
        }
    }
}
