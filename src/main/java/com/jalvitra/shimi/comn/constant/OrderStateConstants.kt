package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同订单对应状态
 */
object OrderStateConstants {

    /**
     * 完成状态
     */
    const val finishState = "Finish"

    /**
     * 失效状态
     */
    const val expiredState = "Expired"

    /**
     * 等待状态
     */
    const val waitState = "Wait"
}
