/*
 * Retry callback that resends the captured text through sendTextMsg with its original list
 * position.
 */
package com.jalvitra.shimi.core.ui.message.activity

/** 重新发送文本消息 */
internal class ReloadAction(
    private val activity: PrivateConversationActivity,
    private val text: String,
    private val position: Int
) : () -> Unit {
    override fun invoke() {
        activity.sendTextMsg(text, position)
    }
}
