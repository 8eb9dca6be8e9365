/*
 * Holds a single needAuto flag, false unless assigned.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class VideoMatchInfo : Serializable {
    var needAuto: Boolean = false
}
