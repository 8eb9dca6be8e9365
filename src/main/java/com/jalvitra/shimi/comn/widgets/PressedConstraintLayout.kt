/*
 * Gives touch feedback by setting a background color on ACTION_DOWN and white on UP or CANCEL.
 * Every event is then passed on to normal dispatch, so children and listeners still receive it.
 */
package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvitra.shimi.comn.utils.ChatUtils

@Suppress("unused")
/**
 * 按下时显示灰色背景，抬起或取消时恢复白色背景
 */
class PressedConstraintLayout(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        val action = event?.action
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(ChatUtils.parseColorSafe("#E5E5E5"))
        }
        // && binds tighter than ||, so each side pairs its own null check with one action.
        if (action != null && action == MotionEvent.ACTION_CANCEL || action != null && action == MotionEvent.ACTION_UP) {
            setBackgroundColor(Color.WHITE)
        }
        return super.dispatchTouchEvent(event)
    }
}
