/*
 * Holds seventeen two-letter uppercase code strings as compile-time constants, each named code
 * plus the same two letters in mixed case.
 */
package com.jalvitra.shimi.comn.constant

/**
 *@description: 简单编码常量
 */
object ShortCodeConstants {

    const val codeJl = "JL"

    const val codeBa = "BA"

    const val codeXy = "XY"

    const val codeHy = "HY"

    const val codeBd = "BD"

    const val codePa = "PA"

    const val codeJa = "JA"

    const val codeXu = "XU"

    const val codeSa = "SA"

    const val codeSm = "SM"

    const val codeBn = "BN"

    const val codeDy = "DY"

    const val codeZa = "ZA"

    const val codeFa = "FA"

    const val codeQp = "QP"

    const val codeOj = "OJ"

    const val codeYt = "YT"
}
