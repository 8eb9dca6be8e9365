/*
 * A RelativeLayout that turns grey while a touch is held and white again when the gesture ends or
 * is cancelled.
 */
package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.jalvitra.shimi.comn.utils.ChatUtils

// 点击后颜色短暂变成深色
class PressedRelativeLayout(context: Context?, attrs: AttributeSet?): RelativeLayout(context,attrs){

    /**
     * The background changes before super runs, so it happens whether or not a child takes the
     * event; moves and a null event leave it unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val action = ev?.action
        if (action == MotionEvent.ACTION_DOWN) {
            this.setBackgroundColor(ChatUtils.parseColorSafe("#E5E5E5"))
        }
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP){
            // This sets opaque white, not whatever background the layout had before the press.
            this.setBackgroundColor(0xffffffff.toInt())
        }
        return super.dispatchTouchEvent(ev)
    }

}
