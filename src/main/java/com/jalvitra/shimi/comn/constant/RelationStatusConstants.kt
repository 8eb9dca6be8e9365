/*
 * Holds three relation status strings, True, False and Mutual, as compile-time constants.
 */
package com.jalvitra.shimi.comn.constant

/**
 *@description: 关系类型常量
 */
object RelationStatusConstants {

    const val trueValue = "True"

    const val falseValue = "False"

    const val mutualValue = "Mutual"
}
