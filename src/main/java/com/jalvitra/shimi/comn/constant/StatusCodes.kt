/*
 * Integer status constants, with -1 as the "none" value beside 1 and 2.
 */
package com.jalvitra.shimi.comn.constant

/*
* 状态码
* */
object StatusCodes {

    const val STATUS_NONE = -1
    const val STATUS_ONE = 1
    const val STATUS_TWO = 2
}
