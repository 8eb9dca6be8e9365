package com.jalvitra.shimi.comn.helper

object StringHelper {

    /**
     * True for null and "".
     */
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()
}
