/*
 * Wraps a lambda as View.OnGenericMotionListener; the view and the motion event go to the lambda,
 * whose Boolean is returned.
 */
package org.jetbrains.anko.sdk23.listeners

import android.view.MotionEvent
import android.view.View

class ViewOnGenericMotionListener(private val function: (View?, MotionEvent?) -> Boolean) : View.OnGenericMotionListener {
    override fun onGenericMotion(view: View?, event: MotionEvent?): Boolean {
        return function(view, event)
    }
}
