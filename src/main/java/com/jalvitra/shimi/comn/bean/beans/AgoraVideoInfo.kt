/*
 * Serializable holder of one integer uid, which is 0 until set.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class AgoraVideoInfo : Serializable {
    var uid: Int = 0
}
