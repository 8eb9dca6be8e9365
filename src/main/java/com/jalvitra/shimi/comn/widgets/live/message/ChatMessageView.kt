/*
 * Shows one public-screen message as a text bubble. The constructor sets the size, padding, line
 * spacing and rounded background once. bind only swaps the text and colour, so a view can be
 * rebound to any message.
 */
package com.jalvitra.shimi.comn.widgets.live.message

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import com.jalvitra.shimi.comn.bean.ChatMessageBean
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.dpToPxFloat

/**
 * 公屏上的一条消息：半透明圆角底，系统提示用黄色字，其余白字。
 */
class ChatMessageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    interface OnChatMessageItemClickListener {
        fun onChatMessageItemClick(position: Int, message: ChatMessageBean)
    }

    init {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        setPadding(dp2px(10), dp2px(5), dp2px(10), dp2px(5))
        setLineSpacing(dpToPxFloat(2), 1f)
        background = GradientDrawable().apply {
            setColor(Color.parseColor("#4D000000"))
            cornerRadius = dpToPxFloat(12)
        }
    }

    fun bind(message: ChatMessageBean) {
        text = message.content
        // Any type other than TYPE_SYSTEM, including unknown ones, falls back to white. Setting
        // the colour on every bind stops a recycled view from keeping the previous message's
        // yellow.
        setTextColor(if (message.type == TYPE_SYSTEM) Color.parseColor("#FFD36B") else Color.WHITE)
    }

    companion object {
        const val TYPE_SYSTEM = 2
    }
}
