/*
 * Tests, by exact string match, whether a parsed chat message has msgType "ErrorMessage".
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

/** 判断是否为错误消息 */
internal object ErrorMessagePredicate : (ChatParseMessage) -> Boolean {
    override fun invoke(it: ChatParseMessage): Boolean = it.msgType == "ErrorMessage"
}
