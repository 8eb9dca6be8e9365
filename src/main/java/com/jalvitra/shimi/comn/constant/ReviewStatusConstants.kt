package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同审核对应状态
 */
object ReviewStatusConstants {

    /**
     * 等待
     */
    const val waitStatus = "Wait"

    /**
     * 拒绝
     */
    const val rejectStatus = "Reject"

    /**
     * 通过
     */
    const val passStatus = "Pass"
}
