/*
 * Pairs a video id held as text with an integer episode, defaulting to empty and 0.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class RedBagBubbleBean : Serializable {
    var videoId: String = ""
    var episode: Int = 0
}
