package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class RoomUserChatExtra : Serializable {
    var userId: Long = 0
    var imUserId: String = ""
    var nickname: String = ""
    var headPic: String = ""
    var headFrame: String = ""
    var sex: String = ""

    // Whether the sender is a stranger to the receiver, as the backend tells the sender.
    var stranger: Boolean = false
    var msgId: String = ""
    var userAbcd: String = ""
    var extraAttribute: ExtraAttribute? = null

    // Read both as a property and through getTargetUserObj(), so the generated getter is renamed
    // and the function stands in for it.
    @get:JvmName("targetUserObjValue")
    var targetUserObj: TargetUserObj? = null

    fun getTargetUserObj(): TargetUserObj? = targetUserObj
}
