package com.jalvitra.shimi.comn.bean.beans

import com.jalvitra.shimi.comn.bean.ChatUser
import java.io.Serializable

class ConversationBasicBean : Serializable {
    var user: ChatUser = ChatUser()
    var friendUser: ChatUser = ChatUser()
    var intimate: IntimateBean = IntimateBean()
    var riskInfo: ChatRiskInfo? = null
    var bagChange: Boolean = false
    var goldExpendIconVo: GoldExpendIconVo? = null
    var beans: Long = 0
    var tipsInfo: TipsInfo? = null
    // "True" enables chat search.
    var openChatSearch: String = ""
    var quickReplyTextList: List<QuickReplyBean> = ArrayList()
    var chatTicketCnt: Int = 0
    var postInfo: PostInfo? = null
    var certGuide: CertGuide? = null
    var needQuickReplyAddTips: Boolean = false

    // The handlers these two are passed to are not in this tree, so no member of either is known.
    class TipsInfo : Serializable

    class PostInfo : Serializable
}
