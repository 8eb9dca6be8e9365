/*
 * Routes a choice from the bottom action dialog to the edit screen: "delete" asks the view model
 * to remove the current cover, and "Replace" records the pending action and then opens the picture
 * chooser.
 */
package com.jalvitra.shimi.ui.ai

import com.jalvitra.shimi.comn.base.dialog.BottomActionDialog
import com.jalvitra.shimi.comn.bean.beans.BottomAction

class ActionDialogListener(private val activity: AIEditActivity) : BottomActionDialog.ActionListener {
    override fun onAction(action: BottomAction) {
        when (action.code) {
            "delete" -> {
                // With no current picture there is nothing to delete, so the action is dropped.
                val currentPicBean = activity.currentPicBean ?: return
                activity.viewModel.deleteCover(activity.mBean.robotId, currentPicBean.coverId, null)
            }
            "Replace" -> {
                activity.currentAction = "Replace"
                activity.launchPicChooser()
            }
        }
    }
}
