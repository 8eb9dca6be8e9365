package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同更新状态对应常量字符
 */
object UpdatePhaseConstants {

    /**
     * 初始化
     */
    const val initPhase = "Init"

    /**
     * 更新
     */
    const val updatePhase = "Update"
}
