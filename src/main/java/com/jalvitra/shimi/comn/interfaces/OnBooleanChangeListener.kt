/*
 * A single callback that receives the new value of a changed boolean.
 */
package com.jalvitra.shimi.comn.interfaces

interface OnBooleanChangeListener {

    fun onChanged(value: Boolean)
}
