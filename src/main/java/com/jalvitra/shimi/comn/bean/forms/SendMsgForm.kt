/*
 * Only targetId is non-null and defaults to 0; each of the ten other fields is nullable and null
 * unless the caller passes it.
 */
package com.jalvitra.shimi.comn.bean.forms

class SendMsgForm(
    var targetId: Long = 0,
    var content: String? = null,
    var voiceUrl: String? = null,
    var voiceChatId: Long? = null,
    var changeId: Long? = null,
    var voiceMinute: Long? = null,
    var quoteType: String? = null,
    var quoteId: Long? = null,
    var modelInfo: String? = null,
    var sourceType: String? = null,
    var flag: Int? = null
) : SessionForm()
