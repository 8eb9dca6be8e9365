/*
 * Implementers receive only the position and must map it to data themselves.
 */
package com.jalvitra.shimi.comn.interfaces

/*
* 选择序号的监听器
* */
interface OnIndexSelectListener {

    fun onIndexSelected(index: Int)
}
