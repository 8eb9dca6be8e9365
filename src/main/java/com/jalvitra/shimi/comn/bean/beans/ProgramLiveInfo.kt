/*
 * Describes one program by name, cover, city, heat and live state, with empty or zero defaults.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ProgramLiveInfo : Serializable {
    var programName: String = ""
    var coverPic: String = ""
    var city: String = ""
    var heatValue: Long = 0
    var isLiving: Boolean = false
    var leftTopTag: String = ""
    var rightTopTag: String = ""
}
