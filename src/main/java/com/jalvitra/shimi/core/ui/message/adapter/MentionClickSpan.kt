package com.jalvitra.shimi.core.ui.message.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.jalvitra.shimi.comn.bean.MentionUserInfo
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage
import com.jalvitra.shimi.comn.interfaces.OnTextClickListener
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.core.R

/**
 * An @mention in a chat row; taps go to the row adapter's text click listener. One class for the
 * private chat's [MessageAdapter] and the group chat's [GroupMessageAdapter].
 */
class MentionClickSpan constructor(
    private val message: ChatParseMessage,
    private val clickListener: () -> OnTextClickListener?,
    private val info: MentionUserInfo
) : ClickableSpan() {
    constructor(message: ChatParseMessage, adapter: MessageAdapter, info: MentionUserInfo) :
        this(message, { adapter.mSystemMessageClickListener }, info)

    constructor(message: ChatParseMessage, adapter: GroupMessageAdapter, info: MentionUserInfo) :
        this(message, { adapter.mSystemMessageClickListener }, info)

    /**
     * This reports "OpenFamilyCard" with the mentioned user's id, and does nothing when no
     * listener is set.
     */
    override fun onClick(widget: View) {
        clickListener()?.onClick("OpenFamilyCard", info.userId.toString())
    }

    /**
     * super is not called, so the default link colour and underline are never applied. Only
     * atColor or click_blue is used.
     */
    override fun updateDrawState(ds: TextPaint) {
        ds.color =
            ChatUtils.parseColorOrRes(message.msgStyle?.atColor ?: "", R.color.click_blue)
    }
}
