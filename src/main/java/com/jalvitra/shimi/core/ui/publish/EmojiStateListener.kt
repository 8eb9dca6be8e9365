/*
 * Swaps the emoji button icon on the publish screen by a boolean flag, acting as a two-argument
 * callback that forwards to a private helper.
 */
package com.jalvitra.shimi.core.ui.publish

import android.widget.ImageView
import com.jalvitra.shimi.core.R
import kotlin.jvm.functions.Function2

class EmojiStateListener(private val activity: PublishStateActivity) : Function2<Boolean, Int, Unit> {
    private fun updateEmojiIcon(
        show: Boolean,
        id: Int,
    ) {
        // True shows the emoji-input image and false the keyboard-input image, and the view is
        // looked up by id on each call.
        if (show) {
            activity.findViewById<ImageView>(R.id.emojiImage).setImageResource(
                R.mipmap.chat_emoji_input,
            )
        } else {
            activity.findViewById<ImageView>(R.id.emojiImage).setImageResource(
                R.mipmap.chat_key_input,
            )
        }
    }

    override fun invoke(p1: Boolean, p2: Int) {
        updateEmojiIcon(p1, p2);
    }
}
