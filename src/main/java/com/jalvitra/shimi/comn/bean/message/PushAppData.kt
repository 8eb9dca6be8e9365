package com.jalvitra.shimi.comn.bean.message

import java.io.Serializable

/**
 * Where a notification tap leads, as JSON under the "appData" extra: a touch type such as
 * "PrivateChat" and its value (the sender id).
 */
class PushAppData : Serializable {
    var touchType: String = ""
    var touchValue: String = ""

    companion object {
        operator fun invoke(touchType: String, touchValue: String): PushAppData =
            PushAppData().also {
                it.touchType = touchType
                it.touchValue = touchValue
            }
    }
}
