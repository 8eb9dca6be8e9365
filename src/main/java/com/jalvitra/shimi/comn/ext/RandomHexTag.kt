/*
 * Builds tags made of a hash sign and six uppercase hexadecimal digits, drawn from one shared
 * Random.
 */
package com.jalvitra.shimi.comn.ext

import java.util.Random

object RandomHexTag {
    // 初始化一次即可，共用静态资源
    private val hexDigits = (0..15).map { index ->
        if (index < 10) "$index" to index.toString() else ('A' + (index - 10)).toString() to (index).toString()
    }.map { it.first }

    private val random = Random()

    fun generateTag(): String {
        // Each of the six picks is uniform over 16 symbols, for example "#0A3F9C".
        val tagBuilder = (1..6).map {
            hexDigits[random.nextInt(hexDigits.size)]
        }.joinToString("")

        return "#$tagBuilder"
    }
}
