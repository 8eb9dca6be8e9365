/*
 * Holds a program id, name, cover, city and heat, with living kept as text instead of the boolean
 * ProgramLiveInfo uses.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleProgramInConversation : Serializable {
    var programId: Long = 0
    var programName: String = ""
    var coverPic: String = ""
    var city: String = ""
    var heatValue: Long = 0
    var living: String = ""
    var rightTopTag: String = ""
}
