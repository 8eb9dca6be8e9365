/*
 * A single Long voiceId, 0 by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class QuickVoiceForm(
    var voiceId: Long = 0
) : SessionForm()
