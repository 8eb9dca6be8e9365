/*
 * Serializable task data: a list of award entries and a list of tasks, both starting empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class CpTaskBean : Serializable {
    var awardList: List<SingleCpTaskAward> = ArrayList()
    var taskList: List<SingleCpTask> = ArrayList()
}
