/*
 * Routes a bottom-sheet choice for one fixed position to the activity or its voice room view
 * model.
 */
package com.jalvitra.shimi.core.ui.message.activity

/**
 * Action listener.
 */
class BottomActionListener(private val activity: GroupConversationActivity, private val position: Int) : com.jalvitra.shimi.comn.base.dialog.BottomActionDialog.ActionListener {
    /**
     * "OnMic" and "lock" are the only handled codes; any other code does nothing.
     */
    override fun onAction(action: com.jalvitra.shimi.comn.bean.beans.BottomAction) {
        if (action.code == "OnMic") {
            activity.turnOnMic(position)
        } else if (action.code == "lock") {
            activity.voiceRoomViewModelOf().lockMic(position)
        }
    }
}
