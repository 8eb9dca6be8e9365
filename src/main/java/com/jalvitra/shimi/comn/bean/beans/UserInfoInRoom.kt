/*
 * Mutable Serializable holder for one user's profile data, levels, image lists, nested records and
 * boolean flags, defaulting to zero, false or empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

/**
 * Java serialization also writes the nested UserAchievementInfo, IntimateVO and SingleBadge
 * values, so those types must be serializable too.
 */
class UserInfoInRoom : Serializable {
    var userId: Long = 0
    var age: Int = 0
    var anchorLevel: Int = 0
    var magpieCnt: Int = 0
    var mystery: Boolean = false
    /**
     * Nullable, unlike the other numbers, so an absent value stays distinct from zero.
     */
    var prettyId: Long? = null
    var prettyNum: Long? = null
    var royalLevel: Int = 0
    var userLevel: Int = 0
    var achievementInfo: UserAchievementInfo? = null
    var authMark: String = ""
    /**
     * Empty-list defaults let callers iterate without null checks.
     */
    var badgesPic: List<String> = ArrayList()
    var city: String = ""
    var headPic: String = ""
    var magpieList: List<String> = ArrayList()
    var mySign: String = ""
    var nickname: String = ""
    var royalPic: String = ""
    var sex: String = ""
    var userTags: List<String> = ArrayList()
    var userTag: String = ""
    var nickcolor: String = ""
    var headPicFrame: String = ""
    var prettyNumLevel: Int = 0
    var intimateVO: IntimateVO? = null
    var anchorBadges: List<SingleBadge> = emptyList()

    var canInteractive: Boolean = false
    var canReport: Boolean = false
    var showAt: Boolean = false
    var showHomePage: Boolean = false
    var follow: Boolean = false
    var showAddFriend: Boolean = false
    var showPrivateChat: Boolean = false

    var hasOperate: Boolean = false
}
