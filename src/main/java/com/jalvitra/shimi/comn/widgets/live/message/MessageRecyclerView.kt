/*
 * Keeps the chat lines in its own list and shows them through a private adapter. addMessages is
 * the only way lines get in: it appends to that list, notifies the adapter of the inserted range
 * and jumps to the last row. Each row is a padded FrameLayout around one ChatMessageView. Clicks
 * go to whichever listeners were set, and either listener may be null.
 */
package com.jalvitra.shimi.comn.widgets.live.message

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.comn.bean.ChatMessageBean
import com.jalvitra.shimi.comn.bean.TplBean
import com.jalvitra.shimi.comn.ext.dp2px

/**
 * 公屏消息列表：一条消息一行，新消息加在底部并滚到底部。
 * A tap on a line goes to the item click listener; a tap on a system notice also reports the
 * "platform_specification" action, which opens the platform rules.
 */
class MessageRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    interface ActionListener {
        fun onTplBean(bean: TplBean?)
        fun onAction(actName: String, obj: Any?)
    }

    /**
     * Backing list for the adapter. It is only ever appended to, so the positions of earlier lines
     * never shift.
     */
    private val messages = mutableListOf<ChatMessageBean>()
    private var itemClickListener: ChatMessageView.OnChatMessageItemClickListener? = null
    private var actionListener: ActionListener? = null

    init {
        // stackFromEnd makes a short list sit against the bottom edge, so the newest line is at
        // the bottom even before the list fills the view.
        layoutManager = LinearLayoutManager(context).apply { stackFromEnd = true }
        adapter = MessageAdapter()
    }

    fun setOnChatMessageItemClickListener(listener: ChatMessageView.OnChatMessageItemClickListener?) {
        itemClickListener = listener
    }

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    fun addMessages(list: List<ChatMessageBean>) {
        if (list.isEmpty()) return
        val start = messages.size
        messages.addAll(list)
        // start is the old size, so adding 3 lines to a list of 5 reports positions 5 to 7 as
        // inserted.
        adapter?.notifyItemRangeInserted(start, list.size)
        scrollToPosition(messages.size - 1)
    }

    private inner class MessageAdapter : Adapter<ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val row = FrameLayout(parent.context).apply {
                layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                setPadding(0, dp2px(3), 0, dp2px(3))
                addView(ChatMessageView(parent.context), FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT
                ))
            }
            return object : ViewHolder(row) {}
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val message = messages[position]
            val view = (holder.itemView as FrameLayout).getChildAt(0) as ChatMessageView
            view.bind(message)
            view.setOnClickListener {
                // The position is read when the tap happens, not captured at bind time.
                // NO_POSITION means the holder is no longer bound to an item, and the tap is
                // dropped.
                val index = holder.bindingAdapterPosition
                if (index == NO_POSITION) return@setOnClickListener
                itemClickListener?.onChatMessageItemClick(index, message)
                if (message.type == ChatMessageView.TYPE_SYSTEM) {
                    actionListener?.onAction("platform_specification", message)
                }
            }
        }

        override fun getItemCount(): Int = messages.size
    }
}
