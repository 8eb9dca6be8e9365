/*
 * Groups ManagerInfo options under one mangeType and its description.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class ManagerOptionInfo : Serializable {
    var mangeType: String = ""
    var mangeTypeDesc: String = ""
    var manageOptions: ArrayList<ManagerInfo> = ArrayList()
}
