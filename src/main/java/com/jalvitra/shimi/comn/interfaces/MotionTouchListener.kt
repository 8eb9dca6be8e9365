/*
 * A single callback for a touch event, which may be null, that returns a Boolean.
 */
package com.jalvitra.shimi.comn.interfaces

import android.view.MotionEvent

interface MotionTouchListener {
    
    fun onMotionTouch(event: MotionEvent?): Boolean
}
