/*
 * Two chat hint type strings, each compared exactly and with case mattering.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 聊天提示类型常量
 */
object ChatHintType {

    const val CHAT_BENEFIT: String = "ChatBenefit"

    const val CHAT_GUIDE: String = "ChatGuide"
}
