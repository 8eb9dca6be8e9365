/*
 * Callbacks for the start, finish and error stages of a load.
 */
package com.jalvitra.shimi.comn.interfaces

interface OnLoadListener {

    fun onStart()

    fun onFinish()

    fun onError()
}
