/*
 * Holds robotId, callId and sendAudio; sendAudio is a String that is empty by default.
 */
package com.jalvitra.shimi.comn.bean.forms

class SendAIAudioForm(
    var robotId: Long = 0,
    var callId: Long = 0,
    var sendAudio: String = ""
) : SessionForm()
