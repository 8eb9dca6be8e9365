/*
 * Groups the integer option codes 1, 2 and 3 as compile-time constants.
 */
package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同选择值对应常量
 */
object OptionCodeConstants {

    const val code1 = 1

    const val code2 = 2

    const val code3 = 3
}
