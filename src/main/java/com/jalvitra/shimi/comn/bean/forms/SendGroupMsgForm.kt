/*
 * targetId and content default to 0 and empty, while extra and mediaUrl stay null.
 */
package com.jalvitra.shimi.comn.bean.forms

class SendGroupMsgForm(
    var targetId: Long = 0,
    var content: String = "",
    var extra: String? = null,
    var mediaUrl: String? = null
) : SessionForm()
