/*
 * Holds reply text and an id, and remainTimes is nullable, so null is kept apart from 0.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class QuickReplyBean(
    var content: String = "",
    var remainTimes: Int? = null,
    var replyId: Long = 0
) : Serializable
