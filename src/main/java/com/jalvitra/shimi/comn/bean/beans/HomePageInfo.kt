/*
 * Holds a user's profile page as one Serializable bean: identity, relation flags, pictures, tags,
 * status blocks and achievement counters. Most nested objects default to fresh empty instances, so
 * readers can dereference them without null checks. familyInfo, myFamilyId, giftWall, voice,
 * userLevel and charmLevel are nullable and stay null until set.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class HomePageInfo : Serializable {
    var userId: Long = 0
    var imUserId: String = ""
    var userType: String = ""
    var nickname: String = ""
    var headPic: String = ""
    var sex: String = ""
    var age: Int = 0
    var marriageStatus: String = ""
    var mySign: String = ""
    var currentCity: String = ""
    var ipLocation: String = ""
    var headRealPeople: String = ""
    var realName: Boolean = false
    /**
     * black, follow and chatUp are typed as String, so compare them as strings rather than as
     * booleans.
     */
    var black: String = ""
    var follow: String = ""
    var chatUp: String = ""
    var postNum: Int = 0
    var latestPostPic: MutableList<String> = ArrayList()
    // The profile pictures and videos, shown in the page's banner.
    var picList: List<HomePagePicBean> = ArrayList()
    var tagList: MutableList<UserTagBean> = ArrayList()
    /**
     * A nullable Int, so a missing level stays distinguishable from a real level of 0.
     */
    var userLevel: Int? = null
    var charmLevel: Int? = null
    var schoolInfo: SchoolInfo = SchoolInfo()
    var profession: ProfessionInfo = ProfessionInfo()
    var homeTown: HomeTownInfo = HomeTownInfo()
    var figure: FigureBean = FigureBean()
    var wishList: List<SocialWishBean> = ArrayList()
    var liveInfo: SingleBasicStatus = SingleBasicStatus()
    var houseInfo: SingleBasicStatus = SingleBasicStatus()
    var carInfo: SingleBasicStatus = SingleBasicStatus()
    var appointmentInfo: SingleBasicStatus = SingleBasicStatus()
    var liveTogetherInfo: SingleBasicStatus = SingleBasicStatus()
    var sealList: MutableList<SingleSeal> = ArrayList()
    var familyInfo: FamilyItemBean? = null
    var myFamilyId: Long? = null
    var giftWall: Achievement? = null
    /**
     * Unlike the nullable giftWall, userBadge and userCar always start as empty Achievement
     * instances.
     */
    var userBadge: Achievement = Achievement()
    var userCar: Achievement = Achievement()
    var voice: VoiceInfo? = null

    // Nested rather than top-level: callers never name these types.
    class Achievement : Serializable {
        var count: Int = 0
        var totalCount: Int = 0
        var picList: List<String> = ArrayList()
    }

    class VoiceInfo : Serializable {
        var like: String = ""
        var likeCount: Int = 0
    }
}
