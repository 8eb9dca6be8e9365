/*
 * A single callback with no arguments, run when some action happens.
 */
package com.jalvitra.shimi.comn.interfaces

interface OnActionListener {

    fun onAction()
}
