/*
 * One ranked user with a head frame, a Long score and a ranking string.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleRank : Serializable {
    var userId: Long = 0
    var nickname: String = ""
    var headPic: String = ""
    var headFrame: String = ""
    var score: Long = 0
    var ranking: String = ""
}
