/*
 * A voice URL, its Long length and a period string, on top of SessionForm.
 */
package com.jalvitra.shimi.comn.bean.forms

class AddVoiceForm(
    var voiceUrl: String = "",
    var voiceLength: Long = 0,
    var period: String = ""
) : SessionForm()
