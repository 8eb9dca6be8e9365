package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

// Also posted as the request body of getTaskList.
class TaskType(
    var taskType: String = "",
    var taskTypeName: String = "",
    var taskList: MutableList<UserTask> = ArrayList()
) : Serializable
