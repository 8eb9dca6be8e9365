/*
 * Serializable profile of one robot: its id, name, persona fields such as character, hobby and
 * speakStyle, its voice, tags and cover pictures. Strings start empty and lists start as empty
 * ArrayLists, not null.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AIBean : Serializable {
    var robotId: Long = 0
    var nickName: String = ""
    var headPic: String = ""
    var sex: String = ""
    var birthday: String = ""
    var intro: String = ""
    var prologue: String = ""
    var chatCount: Int = 0
    var tags: List<String> = ArrayList()
    var marriageStatus: String = ""
    var marriageStatusStr: String = ""
    var education: String = ""
    var professionId: Int = 0
    var profession: String = ""
    var voiceId: String = ""
    var voiceName: String = ""
    var character: String = ""
    var hobby: String = ""
    var speakStyle: String = ""
    var coverList: List<HomePagePicBean> = ArrayList()
}
