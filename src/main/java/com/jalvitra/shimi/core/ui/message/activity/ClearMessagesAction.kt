/*
 * Deselects the emoji button and posts an empty list to the view model's message list.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.widget.ImageView
import com.jalvitra.shimi.core.R

/** 重置表情按钮并清空列表 */
internal class ClearMessagesAction(private val activity: PrivateConversationActivity) : () -> Unit {
    override fun invoke() {
        activity.findViewById<ImageView>(R.id.iv_emoji).isSelected = false
        // postValue applies the empty list later on the main thread, not at once.
        activity.getViewModel().getMessageList().postValue(ArrayList())
    }
}
