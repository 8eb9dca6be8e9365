package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyItemBean : Serializable {
    var familyId: Long = 0
    var familyName: String = ""
    var familyDesc: String = ""
    var coverPic: String = ""
    // "True" when a red packet can be grabbed in the family.
    var canReceiveRedPacket: String = ""
    var heatIconNum: Int = 0
    var tagList: List<Tag> = ArrayList()
    var action: Action = Action()

    class Tag : Serializable {
        var text: String = ""
        // Background colour, e.g. "#FF5074".
        var color: String = ""
    }

    class Action : Serializable {
        var title: String = ""
        // "Voice", "Music" or another activity type.
        var actionType: String = ""
    }
}
