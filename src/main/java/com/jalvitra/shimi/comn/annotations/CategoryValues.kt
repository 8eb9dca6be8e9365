/*
 * Integer constants naming the category values zero, one and two.
 */
package com.jalvitra.shimi.comn.annotations

object CategoryValues {

    const val CATEGORY_ZERO = 0

    const val CATEGORY_ONE = 1

    const val CATEGORY_TWO = 2

}
