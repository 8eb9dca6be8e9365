/*
 * A voiceId and voiceName pair, both empty strings by default.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AISystemVoiceBean : Serializable {
    var voiceId: String = ""
    var voiceName: String = ""
}
