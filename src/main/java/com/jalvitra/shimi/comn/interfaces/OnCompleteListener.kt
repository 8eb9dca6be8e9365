/*
 * A single callback with no arguments, signalled when an operation completes.
 */
package com.jalvitra.shimi.comn.interfaces

interface OnCompleteListener {

    fun onComplete()
}
