package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class EldUserInfo : Serializable {
    var userId: Long = 0
    var imUserId: String = ""
    var nickname: String = ""
    var nickColor: String = ""
    var headPic: String = ""
    var headRealPeople: Boolean = false
    var sex: String = ""
    var age: Int = 0
    var area: String = ""
    var vip: Boolean = false
    var userType: String = ""
    var mySign: String = ""
    var incomeText: String = ""
    var professionName: String = ""
    var marriageStatusText: String = ""
    var onlineStatus: String = ""
    var onlineStatusText: String = ""
    var videoUrl: String = ""
    var videoPic: String = ""
    var freeTime: Boolean = false
    // Handed to BaseQuickAdapter.setNewInstance, which takes a MutableList.
    var thumbnails: MutableList<String>? = null
    // "True", "Mutual" or another follow state.
    var follow: String = ""
    var action: Action = Action()
    var programInfo: ProgramInfo = ProgramInfo()

    // Local UI state: greeted already, and a one-shot flag for the greeting animation.
    var chatUp: Boolean = false
    var playHelloClick: Boolean = false

    class Action : Serializable {
        // Non-zero while the user is in a family voice room.
        var familyId: Long = 0
        var themeColor: String = ""
    }

    class ProgramInfo : Serializable {
        // "True" while the user is live.
        var living: String = ""
    }
}
