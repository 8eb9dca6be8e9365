/*
 * One management option as a name and a value, with a device id, a mangeType and its description.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ManagerInfo : Serializable {
    var itemName: String = ""
    var itemValue: String = ""
    var deviceUuid: String = ""
    var mangeType: String = ""
    var mangeTypeDesc: String = ""
}
