package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.bean.GroupUserInfo
import java.io.Serializable

class FamilyEnterBean : Serializable {
    var familyInfo: FamilyInfo = FamilyInfo()
    var userInfo: GroupUserInfo = GroupUserInfo()
    var moreToolInfo: MoreToolBean? = null
    var lastFamilyId: Long = 0
    var redPacketList: List<RedPacketInfo> = ArrayList()
    var freeGiftInfo: FreeGiftInfo? = null
    var adList: List<AdInfoBean> = ArrayList()
    // Texts offered as quick replies.
    var quickReplyList: List<String> = ArrayList()
    var authToken: String = ""
    // Whether the family voice room is open.
    var living: Boolean = false
    var canManageAudioRoom: Boolean = false
    var chickenGameUrl: String = ""
    // "True" enables chat search.
    var openChatSearch: String = ""
    var beans: Long = 0
}
