/*
 * Like AddVoiceForm, but names an existing voiceId and has no period field.
 */
package com.jalvitra.shimi.comn.bean.forms

class AltVoiceForm(
    var voiceId: Long = 0,
    var voiceUrl: String = "",
    var voiceLength: Long = 0
) : SessionForm()
