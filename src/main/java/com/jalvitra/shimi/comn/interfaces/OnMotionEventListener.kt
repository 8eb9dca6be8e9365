/*
 * Receives a motion event that may be null and, unlike MotionTouchListener, returns nothing.
 */
package com.jalvitra.shimi.comn.interfaces

import android.view.MotionEvent

interface OnMotionEventListener {
    
    fun onMotionEvent(event: MotionEvent?)
}
