/*
 * Wraps a MessageRecyclerView that fills this frame and forwards messages to it. buildMessage
 * creates one ChatMessageBean and appends it as a one-item list, so it scrolls to the bottom like
 * any other batch.
 */
package com.jalvitra.shimi.comn.widgets.live.message

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.jalvitra.shimi.comn.bean.ChatMessageBean

/**
 * 通话中的公屏：装着一个 MessageRecyclerView。
 */
class PublicChatMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val recyclerView = MessageRecyclerView(context)

    init {
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Exposes the inner list so callers can attach its click and action listeners directly.
     */
    fun getMessageRecyclerView(): MessageRecyclerView = recyclerView

    fun addMessages(messages: List<ChatMessageBean>) {
        recyclerView.addMessages(messages)
    }

    /**
     * Builds a message, shows it and returns it, so the caller can keep it for later replays.
     */
    fun buildMessage(type: Int, content: String): ChatMessageBean {
        val message = ChatMessageBean(type, content)
        recyclerView.addMessages(listOf(message))
        return message
    }
}
