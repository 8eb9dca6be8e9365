/*
 * Function-typed click handler that asks the activity for its emoji panel when the iv_emoji view
 * is clicked.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.view.View
import com.jalvitra.shimi.core.R

/** 点击表情按钮 */
internal class EmojiClickListener(
        private val activity: PrivateConversationActivity
) : (View?) -> Unit {
    override fun invoke(v: View?) {
        onClick(v)
    }

    private fun onClick(v: View?) {
        // Null views and views with other ids are ignored.
        if (v != null) {
            when (v.id) {
                R.id.iv_emoji -> {
                    activity.getEmojiPanel()
                }
            }
        }
    }
}
