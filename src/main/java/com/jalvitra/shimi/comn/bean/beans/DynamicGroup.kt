package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class DynamicGroup : Serializable {
    var groupId: Long = 0
    var groupName: String = ""
    var groupDesc: String = ""
    var groupPic: String = ""
    var tagIcon: String = ""
    var postNum: Int = 0
    // "True" makes groupDesc the publish screen's input hint.
    var defaultDescType: String = ""
}
