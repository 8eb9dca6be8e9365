/*
 * Two task completion strings that differ only by the "Un" prefix.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 任务完成状态常量
 */
object TaskFinishState {

    const val UN_FINISH = "UnFinish"

    const val FINISH = "Finish"
}
