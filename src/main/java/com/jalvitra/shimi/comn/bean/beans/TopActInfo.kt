package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.bean.TplBean
import java.io.Serializable

class TopActInfo : Serializable {
    var type: String = ""
    var title: String = ""
    var iconUrl: String = ""
    var helperPace: Int = 0
    var tipsInfo: TplBean? = null
    var touchType: String = ""
    var touchValue: String = ""
    // Entries are only read for title and tipsInfo; reusing this type for them is a guess.
    var receiveMessages: List<TopActInfo> = ArrayList()
    // Client-side index of the message currently shown.
    var currentPosition: Int = 0
}
