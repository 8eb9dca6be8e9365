/*
 * Holds the task name, description and status text, and the sweet value the task awards.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class SingleCpTask : Serializable {
    var taskName: String = ""
    var taskDesc: String = ""
    var taskStatus: String = ""
    var awardSweetValue: Int = 0
}
