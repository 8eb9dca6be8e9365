/*
 * Serializable, subclassable holder of a bean total and awarded goods, defaulting to zero and an
 * empty list.
 */
package com.jalvitra.shimi.comn.bean.beans

import java.io.Serializable

open class EggHitSumResult(
        var prizeBeans: Long = 0,
        var prizeList: List<AwardGood> = listOf()) : Serializable {
}
