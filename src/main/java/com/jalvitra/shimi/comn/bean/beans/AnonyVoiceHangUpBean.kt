/*
 * Serializable hang-up payload naming both the call and the user by id.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AnonyVoiceHangUpBean : Serializable {
    var callId: Long = 0
    var userId: Long = 0
}
