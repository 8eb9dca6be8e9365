/*
 * Acts on the choice made in the bottom action sheet for the post in fragment.currentItem.
 * "delete" asks for confirmation and runs DeleteConfirmAction on the right button, and "report"
 * opens the report screen for the post's author. Any other code, such as "cancel", does nothing,
 * so currentItem must be set before the sheet opens.
 */
package com.abc.hnmenglong.qianpan.core.ui.main.dynamic_square

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.bean.beans.BottomAction

class BottomActionHandler(private val fragment: QPDynamicTabFragment) : BottomActionDialog.ActionListener {
    override fun onAction(action: BottomAction) {
        if (action.code == "delete") {
            fragment.logger.info("删除动态 ${fragment.currentItem?.postId}")
            MessageAlertDialog(fragment.requireActivity()).showOkCancel(
                "确定删除该动态内容？", MessageAlertDialog.ActionCallbacks(onRight = DeleteConfirmAction(fragment)), "提示", "确定"
            )
        } else if (action.code == "report") {
            fragment.logger.info("举报动态 ${fragment.currentItem?.postId}")
            val bundle = Bundle().apply {
                // This return leaves onAction itself, so the report screen never opens
                // without a target user.
                putLong("TargetUserId", fragment.currentItem?.userId ?: return)
            }
            // The bundle carries only the author's id under TargetUserId, not the post id.
            ARouter.getInstance().build("/app/activity/ReportActivity").with(bundle).navigation()
        }
    }
}
