/*
 * Holds only videoId, an Int that defaults to zero.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VideoUnlockBean : Serializable {
    var videoId: Int = 0
}
