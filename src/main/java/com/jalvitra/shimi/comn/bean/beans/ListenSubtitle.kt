/*
 * One subtitle line with its play and end positions as Longs.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ListenSubtitle : Serializable {
    var play: Long = 0
    var end: Long = 0
    var subtitle: String = ""
}
