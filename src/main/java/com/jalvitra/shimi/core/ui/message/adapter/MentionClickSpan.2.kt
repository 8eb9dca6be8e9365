package com.jalvitra.shimi.core.ui.message.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.jalvitra.shimi.comn.bean.MentionUserInfo
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.core.R

class MentionClickSpan(
    private val message: ChatParseMessage,
    private val adapter: MessageAdapter,
    private val info: MentionUserInfo
) : ClickableSpan() {
    override fun onClick(widget: View) {
        // A tap is forwarded as an "OpenFamilyCard" text click with the mentioned user's id.
        // Nothing happens when no listener is set.
        adapter.mSystemMessageClickListener?.onClick("OpenFamilyCard",info.userId.toString())
    }

    override fun updateDrawState(ds: TextPaint) {
        // super is not called, so the default underline of ClickableSpan is not applied. A null
        // atColor is passed as an empty string with R.color.click_blue as the fallback.
        ds.color = ChatUtils.parseColorOrRes(message.msgStyle?.atColor ?: "", R.color.click_blue)
    }
}
