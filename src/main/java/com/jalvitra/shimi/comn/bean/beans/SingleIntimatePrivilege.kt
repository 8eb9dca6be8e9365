/*
 * One privilege row with type, status, level, privilege text, suffix, attachment, icon and action,
 * plus a nested Touch that holds only its own icon.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleIntimatePrivilege : Serializable {
    var type: String = ""
    var status: String = ""
    var intimateLevel: Int = 0
    var privilege: String = ""
    var suffix: String = ""
    var attach: String = ""
    var icon: String = ""
    var action: String = ""
    var touch: Touch = Touch()

    class Touch : Serializable {
        var icon: String = ""
    }
}
