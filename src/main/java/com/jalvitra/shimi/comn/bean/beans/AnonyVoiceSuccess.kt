package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AnonyVoiceSuccess : Serializable {
    var userIds: List<Long> = ArrayList()
    var duration: Long = 0
    var channelId: String = ""
    var callId: Long = 0
    // Keyed by user id as a string.
    var userData: Map<String, UserData> = HashMap()

    // The element type is never named by callers; only these two fields are read.
    class UserData : Serializable {
        var surplusTimes: Int = 0
        var token: String = ""
    }
}
