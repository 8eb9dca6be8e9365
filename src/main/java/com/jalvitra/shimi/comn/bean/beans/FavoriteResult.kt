/*
 * Pairs a Long videoId with a Boolean favorite flag, defaulting to 0 and false.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FavoriteResult : Serializable {
    var videoId: Long = 0
    var favorite: Boolean = false
}
