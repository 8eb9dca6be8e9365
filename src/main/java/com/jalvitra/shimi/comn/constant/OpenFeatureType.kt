/*
 * Six feature switch keys written in mixed styles: upper snake case, camelCase and lower snake
 * case. Each key is matched exactly as written.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 开关项类型常量
 */
object OpenFeatureType {

    const val OPEN_FIRST_RECHARGE = "OPEN_FIRST_RECHARGE"

    const val OPEN_GUARD: String = "OPEN_GUARD"

    const val OPEN_FANS: String = "OPEN_FANS"

    const val STAR_GAME: String = "starGame"

    const val OPEN_SHARE: String = "open_share"

    const val OPEN_GIFT: String = "open_gift"
}
