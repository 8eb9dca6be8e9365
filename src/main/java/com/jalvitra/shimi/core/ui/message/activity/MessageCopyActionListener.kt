/*
 * Handles the copy dialog's choice for one chat message, either copying its text or asking the
 * group view model to recall it.
 */
package com.jalvitra.shimi.core.ui.message.activity

import com.jalvitra.shimi.core.ui.message.fragment.CopyDialogFragment
import kotlin.jvm.internal.Ref

/**
 * Action listener.
 */
class MessageCopyActionListener(
    private val fragment: CopyDialogFragment,
    private val textRef: Ref.ObjectRef<String?>,
    private val message: com.jalvitra.shimi.comn.bean.message.ChatParseMessage,
    private val activity: GroupConversationActivity
) : CopyDialogFragment.Callback {
    override fun onCopy(action: String) {
        if (action == "copy") {
            // The ref is read when the action fires, not at construction, so later assignments are
            // seen; a null text copies an empty string.
            com.jalvitra.shimi.comn.utils.ChatUtils.copyToClipboard(fragment.requireActivity(), textRef.element.orEmpty(), "")
        } else if (action == "recall") {
            // The age check runs only for the user's own messages: sent 90 s ago gives 90000 ≤
            // 120000 and recalls, 150 s gives 150000 and shows the two-minute toast; messages from
            // others go straight to recallMessage.
            if (com.jalvitra.shimi.comn.utils.ConversationConverter.isSelf(message.senderUserId) && System.currentTimeMillis() - message.sentTime > 120 * 1000) {
                com.jalvitra.shimi.comn.utils.ToastUtils.show("只能撤回2分钟内的消息")
            } else {
                activity.groupViewModelOf().recallMessage(message)
            }
        }
    }
}
