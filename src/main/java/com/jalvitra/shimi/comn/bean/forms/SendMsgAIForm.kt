/*
 * Only targetId is non-null; content, modelInfo, bean and bountiful default to null.
 */
package com.jalvitra.shimi.comn.bean.forms

class SendMsgAIForm(
    var targetId: Long = 0,
    var content: String? = null,
    var modelInfo: String? = null,
    var bean: String? = null,
    var bountiful: Long? = null
) : SessionForm()
