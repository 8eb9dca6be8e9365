/*
 * Holds the effect type strings Blood, Smoke and SmallBlood as compile-time constants.
 */
package com.jalvitra.shimi.comn.constant

/**
 *@description: 不同特效类型对应类型字符
 */
object SmokeBloodTypeConstants {

    const val bloodType = "Blood"

    const val smokeType = "Smoke"

    const val smallBloodType = "SmallBlood"
}
