package com.jalvitra.shimi.comn.constant

/**
 *@description: 任务不同状态
 */
object TaskStateConstants {

    /**
     * 任务中
     */
    const val doingState = "Doing"

    /**
     * 任务完成
     */
    const val finishedState = "Finished"

    /**
     * 任务失败
     */
    const val failState = "Fail"
}
