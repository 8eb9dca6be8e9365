package com.jalvitra.shimi.comn.constant

/**
 * 动作类型常量
 */
object ActionTypes {
    /** 上报 */
    const val REPORT = "report"

    /** 保存 */
    const val SAVE = "save"
}
