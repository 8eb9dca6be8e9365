/*
 * Server-facing boolean strings, identical to AppConstants.trueText and falseText.
 */
package com.jalvitra.shimi.comn.constant

/**
 * 布尔类型
 */
object BooleanFlag {
    const val trueValue = "True"
    const val falseValue = "False"
}
