package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class CircleGroup(
    var groupId: Long = 0,
    var groupName: String = "",
    var groupDesc: String = "",
    // "True" makes groupDesc the publish screen's input hint.
    var defaultDescType: String = "",
    var tagIcon: String = "",
) : Serializable
