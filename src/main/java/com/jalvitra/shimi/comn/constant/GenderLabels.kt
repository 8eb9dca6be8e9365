/*
 * Gender value strings, plus a lookup from them to display labels.
 */
package com.jalvitra.shimi.comn.constant

object GenderLabels {
    const val MALE = "Male"
    const val FEMALE = "Female"
    const val UNKNOWN = "Unknow"

    /**
     * Matching is exact and case-sensitive; any other input, including an empty string, returns an
     * empty string.
     */
    fun toLabel(gender: String): String = when(gender) {
        MALE -> "男"
        FEMALE -> "女"
        UNKNOWN -> "未知"
        else -> ""
    }
}
