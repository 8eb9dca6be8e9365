/*
 * Holds voiceUrl and a Long length, which default to empty and 0.
 */
package com.jalvitra.shimi.comn.bean.forms

class UpdateVoiceForm(
    var voiceUrl: String = "",
    var length: Long = 0
) : SessionForm()
