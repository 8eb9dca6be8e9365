/*
 * Holds one method that passes the new integer to the implementer.
 */
package com.jalvitra.shimi.comn.interfaces

interface OnIntValueListener {

    // 数字发生变化时触发
    fun onValueChanged(value: Int)
}
