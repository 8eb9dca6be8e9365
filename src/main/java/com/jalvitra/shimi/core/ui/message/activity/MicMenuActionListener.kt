/*
 * Turns a microphone menu choice for one family member into voice room actions or opening the
 * music picker.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.jalvitra.shimi.comn.bean.beans.FamilyMember
import org.jetbrains.anko.startActivity

/**
 * Action listener.
 */
class MicMenuActionListener(private val activity: GroupConversationActivity, private val member: FamilyMember) : com.jalvitra.shimi.comn.base.dialog.BottomActionDialog.ActionListener {
    override fun onAction(action: com.jalvitra.shimi.comn.bean.beans.BottomAction) {
        // Codes not listed here are ignored.
        when (action.code) {
            "OffMic" -> activity.voiceRoomViewModelOf().offMic(member.micNo)
            "Music" -> activity.startActivity<SelectMusicActivity>()
            "OpenMic" -> activity.voiceRoomViewModelOf().openMic()
            "CloseMic" -> {
                // Comparing with true treats a null LiveData value as not playing, so the mic
                // closes without asking.
                if (activity.voiceRoomViewModelOf().musicPlaying().value == true) {
                    // Because music would also be silenced for others, closing waits for the user
                    // to confirm; the right button runs StopMicAction.
                    com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog(activity).showOkTitled("当前正在播放音乐，关闭麦克风后其他用户将听不到音乐和说话声。", com.jalvitra.shimi.comn.base.dialog.MessageAlertDialog.ActionCallbacks(onRight = StopMicAction(activity)), "确定关闭麦克风？", "确定")
                } else {
                    activity.voiceRoomViewModelOf().closeMic()
                }
            }
        }
    }
}
