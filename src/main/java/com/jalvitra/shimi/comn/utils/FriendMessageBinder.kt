/*
 * Fills a TextView with a fixed new-friend greeting that includes the friend's nickname taken from
 * the bean.
 */
package com.jalvitra.shimi.comn.utils

import android.widget.TextView
import com.jalvitra.shimi.comn.bean.beans.FriendBean

/**
 * 新好友通知的描述文字
 */
object FriendMessageBinder {

    fun bindContent(view: TextView, bean: FriendBean) {
        view.text = "你和${bean.friendNickname}已成为好友，快去打个招呼吧"
    }
}
