/*
 * Three integer mode codes, 1 to 3, compared by value.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 模式码常量
 */
object ModeCodes {
    const val CODE_1 = 1

    const val CODE_2 = 2

    const val CODE_3 = 3
}
