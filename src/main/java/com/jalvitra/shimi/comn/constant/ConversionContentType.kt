package com.jalvitra.shimi.comn.constant

/**
 * 会话列表最后一条消息的展示方式
 */
enum class ConversionContentType {
    // 纯文本
    NormalText,

    // 带样式的富文本
    RichText
}
