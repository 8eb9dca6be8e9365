/*
 * Mixed numeric constants: minCount 100 sits below maxCount 20000, and the two request codes are
 * consecutive.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 结果码常量 2
 */
object ResultCodes2 {
    const val specialCode = 888
    const val minCount = 100
    const val maxCount = 20000
    const val photoRequestCode = 0x1001
    const val cropRequestCode = 0x1002

    const val pageLimit = 10000
}
