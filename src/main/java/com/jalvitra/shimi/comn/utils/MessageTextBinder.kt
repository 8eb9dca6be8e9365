package com.jalvitra.shimi.comn.utils

import android.widget.TextView

/**
 * 私聊消息里的固定文案
 */
object MessageTextBinder {

    /**
     * Cash the other side's reply earned, e.g. "0.5" shows "+0.5元".
     */
    fun bindReceivedCash(view: TextView, receivedCash: String) {
        view.text = "+${receivedCash}元"
    }

    /**
     * Text of an invite message sent by this user, e.g. " 已邀请对方视频通话".
     */
    fun bindInviteText(view: TextView, text: String) {
        view.text = text
    }
}
