/*
 * Five coupon state strings. Matching is case-sensitive, so "UnUse" and "Unuse" would not match.
 */
package com.jalvitra.shimi.comn.constant

/**
 * @description 状态常量
 */
object CouponState {

    const val USED = "Used"

    const val EFFECT = "Effect"

    const val UN_USE = "UnUse"

    const val FAIL = "Fail"

    const val COMPETING = "Competing"
}
