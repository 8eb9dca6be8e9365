/*
 * These are the callbacks from VideoEndDialog: the back icon was tapped, or the countdown ended.
 */
package com.jalvitra.shimi.ui.theater.dialog

interface VideoEndListener {

    fun onBackClicked()

    fun onCountdownFinished()
}
