package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ChatContent(
    var senderUserId: String = "",
    var content_type: String = "",
    var content: String = "",
    // Formatted send time, e.g. "2024-01-05 08:30:00".
    var date: String = "",
) : Serializable {
    var selected: Boolean = false

    // The report view model writes isSelected while the adapter reads selected; both name the same
    // flag. The setter gets its own JVM name so it does not clash with selected's setter.
    var isSelected: Boolean
        get() = selected
        @JvmName("setIsSelected")
        set(value) {
            selected = value
        }

    var headPic: String = ""
    var nickName: String = ""
    var messageId: Int = 0
    var duration: Long = 0
    var sentTime: Long = 0
}
