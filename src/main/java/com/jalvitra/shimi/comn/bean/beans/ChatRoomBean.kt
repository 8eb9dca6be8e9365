/*
 * Serializable data for the message tab: a chat-guide flag, a visit count, one optional visitor,
 * AdInfoBean entries and TopActInfo items, with both lists starting empty rather than null.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ChatRoomBean : Serializable {
    var needChatGuide: Boolean = false
    var visitCnt: Int = 0
    var visitInfo: VisitInfo? = null
    var adList: List<AdInfoBean> = ArrayList()
    var actReceiveMessages: List<TopActInfo> = ArrayList()

    // One recent visitor shown in the message tab header.
    class VisitInfo : Serializable {
        var age: Int = 0
        var distance: String = ""
        var headPic: String = ""
    }
}
