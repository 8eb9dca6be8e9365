/*
 * Holds voiceId and remark text, which default to 0 and empty.
 */
package com.jalvitra.shimi.comn.bean.forms

class RemarkVoiceForm(
    var voiceId: Long = 0,
    var remark: String = ""
) : SessionForm()
