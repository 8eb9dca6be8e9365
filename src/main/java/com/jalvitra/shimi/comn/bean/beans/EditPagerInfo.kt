/*
 * Carries the data for a profile edit screen: the user's text fields, status strings, photo and
 * wish lists, and nested groups for voice, hometown, profession, awards and tags. Each nested
 * object starts as a fresh instance, so it stays non-null unless something assigns null.
 * wishConfigList, perfectGuide and awardInfo are nullable and need null checks.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class EditPagerInfo : Serializable {
    var nickname: String = ""
    var headPic: String = ""
    // "True" when verified.
    var headRealPeople: String = ""
    var realName: String = ""
    var mySign: String = ""
    var defaultSign: String = ""
    var birthday: String = ""
    var marriageStatus: String = ""
    var mobile: String = ""
    var wechat: String = ""
    var weChatPoint: String = ""
    // "Wait", "Pass" or empty.
    var videoStatus: String = ""
    /**
     * An Int that defaults to 0; nothing in this class limits its range.
     */
    var perfection: Int = 0
    var picList: List<HomePagePicBean> = ArrayList()
    var wishList: List<SocialWishBean> = ArrayList()
    /**
     * Nullable, unlike wishList, so a missing list and an empty one stay distinct.
     */
    var wishConfigList: List<SocialWishBean>? = null
    var voice: Voice = Voice()
    var homeTown: HomeTown = HomeTown()
    var profession: Profession = Profession()
    var schoolInfo: SchoolInfo = SchoolInfo()
    /**
     * These five SingleBasicStatus fields share one type, and each holds a separate status group.
     */
    var liveInfo: SingleBasicStatus = SingleBasicStatus()
    var houseInfo: SingleBasicStatus = SingleBasicStatus()
    var carInfo: SingleBasicStatus = SingleBasicStatus()
    var liveTogetherInfo: SingleBasicStatus = SingleBasicStatus()
    var appointmentInfo: SingleBasicStatus = SingleBasicStatus()
    var perfectGuide: PerfectGuide? = null
    var awardInfo: AwardInfo? = null
    var tagInfo: TagInfo = TagInfo()

    // The nested types below are never named by callers; each holds only the fields read here.
    class Voice : Serializable {
        var voiceUrl: String = ""
        // "Wait", "Pass", "Reject" or empty.
        var voiceStatus: String = ""
        // Seconds.
        var length: Int = 0
    }

    class HomeTown : Serializable {
        var homeTownId: Int = 0
        var homeTownProvince: String = ""
        var homeTownCity: String = ""
    }

    class Profession : Serializable {
        var professionId: Int = 0
        var professionName: String = ""
        var professionTypeText: String = ""
        var incomeText: String = ""
    }

    class PerfectGuide : Serializable {
        var guideText: String = ""
    }

    /**
     * Every award slot is nullable on its own, so any subset may be absent.
     */
    class AwardInfo : Serializable {
        var realPeopleAward: BasicAward? = null
        var realNameAward: BasicAward? = null
        var headAward: BasicAward? = null
        var coverAward: BasicAward? = null
        var voiceSignAward: BasicAward? = null
        var basicAward: BasicAward? = null
    }

    /**
     * chooseCount and totalCount are plain counts kept beside tagList; nothing here ties them to
     * the list's size.
     */
    class TagInfo : Serializable {
        var chooseCount: Int = 0
        var totalCount: Int = 0
        // Handed to BaseQuickAdapter.setNewInstance, which takes a MutableList.
        var tagList: MutableList<UserTagBean> = ArrayList()
    }
}
