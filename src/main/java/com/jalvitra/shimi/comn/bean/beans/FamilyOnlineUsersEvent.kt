package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyOnlineUsersEvent : Serializable {
    // Family ids the change applies to.
    var roomIds: List<Long> = ArrayList()
    var onlineNum: Int = 0
    // Current online members.
    var changes: List<FamilyMember> = ArrayList()
}
