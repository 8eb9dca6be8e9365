/*
 * Pairs a timeCode with its timeText; FamilyOperateBean holds a list of these for each operation.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class FamilyOperationTime : Serializable {
    var timeCode: String = ""
    var timeText: String = ""
}
