/*
 * Holds task groups as TaskType entries, each carrying its own task list; starts empty.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

class TaskHomeInfo : Serializable {
    var typeList: List<TaskType> = ArrayList()
}
