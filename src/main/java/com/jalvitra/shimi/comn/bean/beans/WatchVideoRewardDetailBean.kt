/*
 * A Long red packet id, with videoId held as a string and an Int episode number.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class WatchVideoRewardDetailBean : Serializable {
    var redPacketId: Long = 0
    var videoId: String = ""
    var episode: Int = 0
}
