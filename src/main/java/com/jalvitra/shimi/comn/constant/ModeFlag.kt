/*
 * Three integer mode flags whose names spell out their values 0, 1 and 2.
 */
package com.jalvitra.shimi.comn.constant

object ModeFlag {

    const val MODE_ZERO: Int = 0

    const val MODE_ONE: Int = 1

    const val MODE_TWO: Int = 2
}
