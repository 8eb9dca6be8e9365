/*
 * Handles choices from the bottom action sheet for the fragment's current post. The "delete" code
 * asks for confirmation, and the right-hand button tells the fragment's view model to delete the
 * post. The "report" code opens the report screen with the post author's user id. Any other code
 * does nothing.
 */
package com.jalvitra.shimi.core.ui.main.dynamic_square

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog
import com.jalvitra.shimi.comn.bean.beans.BottomAction

/**
 * 底部操作回调 (删除 / 举报)
 */
class BottomActionListener(
    private val fragment: DynamicTabFragment,
) : BottomActionDialog.ActionListener {

    override fun onAction(action: BottomAction) {
        when (action.code) {
            "delete" -> {
                fragment.logger.info("删除动态 ${fragment.currentBean?.postId}")
                // The post id is read again when the confirm button is pressed, so if the current
                // bean or its id is null at that moment, nothing is deleted.
                MessageAlertDialog(fragment.requireActivity()).showOkCancel(
                    "确定删除该动态内容？",
                    MessageAlertDialog.ActionCallbacks(
                        onRight = {
                            val model = fragment.viewModel
                            fragment.currentBean?.postId?.let { model.deletePost(it) }
                        },
                    ),
                    "提示",
                    "确定",
                )
            }
            "report" -> {
                fragment.logger.info("举报动态 ${fragment.currentBean?.postId}")
                val bundle = Bundle().apply {
                    // With no current bean or userId, this return leaves onAction, so the
                    // report screen is not opened.
                    putLong("TargetUserId", fragment.currentBean?.userId ?: return)
                }
                ARouter.getInstance().build("/app/activity/ReportActivity")
                    .with(bundle).navigation()
            }
        }
    }
}
