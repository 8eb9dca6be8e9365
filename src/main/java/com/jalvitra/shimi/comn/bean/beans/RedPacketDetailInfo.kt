package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class RedPacketDetailInfo : Serializable {
    var userId: Long = 0
    var headPic: String = ""
    var nickname: String = ""
    var title: String = ""
    var resultType: String = ""
    var redCnt: Int = 0
    var receivedRedCnt: Int = 0
    // The row adapter is not in the tree, so no member of a row is known.
    var detailList: MutableList<Detail>? = null

    class Detail : Serializable
}
