/*
 * Describes one red packet with its sender, its total and received counts and the grabs made on
 * it.
 */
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
    /**
     * Null and empty are different here, so readers must check for null before iterating.
     */
    var detailList: MutableList<Detail>? = null

    /** One grab: who got how many coins. */
    class Detail : Serializable {
        var userId: Long = 0
        var nickname: String = ""
        var headPic: String = ""
        var beans: Long = 0
        var createTime: Long = 0
    }
}
