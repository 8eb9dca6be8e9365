package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class DynamicZanItemBean : Serializable {
    var headPic: String = ""
    var headFrame: String = ""
    var nickname: String = ""
    var age: Int = 0
    var sex: String = ""
    var charmLevel: Int = 0
    var userLevel: Int = 0
    var praiseTime: Long = 0
    // Number of gifts sent, shown in the reward tab.
    var score: Int = 0
    var badgesPic: List<String> = ArrayList()
}
