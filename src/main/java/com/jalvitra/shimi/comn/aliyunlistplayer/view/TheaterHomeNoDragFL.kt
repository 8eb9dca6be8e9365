package com.jalvitra.shimi.comn.aliyunlistplayer.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * The only constructor requires non-null attrs, so this layout can only be inflated from XML.
 */
class TheaterHomeNoDragFL constructor(
    context: Context, attrs: AttributeSet

) : FrameLayout(context, attrs) {

    // Claims every touch event so that child views never receive it.
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return true
    }
}
