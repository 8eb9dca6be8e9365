/*
 * One related user with identity and profile fields, online status, intimate level, counts, an
 * invite flag and a non-null Action.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SocialUserInfo : Serializable {
    var userId: Long = 0
    var imUserId: String = ""
    var nickname: String = ""
    var headPic: String = ""
    var headFrame: String = ""
    var sex: String = ""
    var age: Int = 0
    var mySign: String = ""
    var onlineStatus: String = ""
    var onlineStatusText: String = ""
    var intimateLevel: Int = 0
    var num: String = ""
    var changeNum: Long = 0
    var hasInvite: Boolean = false
    var action: Action = Action()

    /**
     * Nested and Serializable so that serializing the outer object can write its action, which
     * holds a family id and a theme colour.
     */
    class Action : Serializable {
        var familyId: Long = 0
        var themeColor: String = ""
    }
}
