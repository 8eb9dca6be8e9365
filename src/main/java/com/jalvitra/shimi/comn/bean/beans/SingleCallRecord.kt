package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleCallRecord : Serializable {
    // The other side of the call
    var friendId: Long = 0
    var imUserId: String = ""
    var nickname: String = ""
    var headPic: String = ""
    // Voice or Video
    var callType: String = ""
    // What became of the call (duration or not answered), as the server words it
    var content: String = ""
    var callTime: String = ""
}
