/*
 * Holds one episode position with a nullable block flag and its Playlet.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class PlayletEpispdeBean : Serializable {
    var index: Int = 0
    var block: Boolean? = null
    var playlet: Playlet? = null
}
