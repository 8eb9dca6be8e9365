/*
 * Holds one shared size limit as a compile-time constant.
 */
package com.jalvitra.shimi.comn.constant

/*
* 限制相关的常量
* */
object LimitConstants {

    const val MAX_SIZE = 128
}
