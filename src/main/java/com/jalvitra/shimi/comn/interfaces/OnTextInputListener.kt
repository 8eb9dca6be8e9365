/*
 * A single callback that receives the current input text and an integer type.
 */
package com.jalvitra.shimi.comn.interfaces

interface OnTextInputListener {

    // 输入文字发生改变时触发
    fun onTextInput(text: String, type: Int)
}
