package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class DynamicItemBean : Serializable {
    var postId: Long = 0
    var userId: Long = 0
    var nickname: String = ""
    var nickColor: String = ""
    var headPic: String = ""
    var headFrame: String = ""
    var headRealPeople: Boolean = false
    var authMark: String = ""
    var userAnonymous: Boolean = false
    var deleteAuth: Boolean = false
    var age: Int = 0
    var sex: String = ""
    var vip: Boolean = false
    var userType: String = ""
    var onlineStatus: String = ""
    var onlineStatusText: String = ""
    var jobName: String = ""
    var marriageStatus: String = ""
    var incomeText: String = ""
    var follow: Boolean = false
    var programInfo: ProgramInfo = ProgramInfo()

    var content: String = ""
    var topFlagPic: String = ""
    var picList: List<PicInfo> = ArrayList()
    var videoUrl: String = ""
    var videoCover: String = ""
    var postTime: Long = 0
    var city: String = ""
    var location: String = ""
    var group: DynamicGroup? = null
    // Set only on the locally added topic card row.
    var fixGroup: DynamicGroup? = null
    var topUser: TopUser? = null

    var hasPraise: Boolean = false
    var praiseNum: Long = 0
    var rewardNum: Long = 0
    var readNum: Long = 0
    var commentNum: Long = 0
    var shareNum: Int = 0

    // Local UI state: whether the text overflows (null until measured) and a one-shot flag for
    // the praise animation.
    var hasEllipsis: Boolean? = null
    var playHelloClick: Boolean = false

    class PicInfo : Serializable {
        var pic: String = ""
        var headRealPeople: Boolean = false
    }

    class TopUser : Serializable {
        var headPic: String = ""
        // "Praise" or "Reward".
        var type: String = ""
    }

    class ProgramInfo : Serializable {
        // "True" while the author is live.
        var living: String = ""
        var programId: Int = 0
    }
}
