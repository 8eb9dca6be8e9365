package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.comn.interfaces.OnMotionEventListener

/**
 * A list that reports every touch event to its listener before handling it, as
 * EventConstraintLayout does.
 */
class EventRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    private var mTouchEventListener: OnMotionEventListener? = null

    fun setMTouchEventListener(listener: OnMotionEventListener?) {
        mTouchEventListener = listener
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        mTouchEventListener?.onMotionEvent(ev)
        return super.dispatchTouchEvent(ev)
    }
}
