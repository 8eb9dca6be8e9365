package com.jalvitra.shimi.core.ui.message.activity

import android.view.View
import com.jalvitra.shimi.core.R

/** 点击表情按钮 */
private class EmojiClickListener(private val activity: PrivateConversationActivity) : (View?) -> Unit {
    /**
     * Only clicks on the emoji button act; null or other views are ignored.
     */
    override fun invoke(view: View?) {
        if (view?.id == R.id.iv_emoji) {
            activity.getEmojiPanel()
        }
    }
}
