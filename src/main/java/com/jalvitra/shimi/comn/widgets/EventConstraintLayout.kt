/*
 * Layout that passes every touch event reaching it to mTouchEventListener, then either dispatches
 * it normally or, when mTouchEnable is false, drops it.
 */
package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalvitra.shimi.comn.interfaces.OnMotionEventListener

/**
 * 描述:接管触摸事件
 */
class EventConstraintLayout : ConstraintLayout {

    var mTouchEventListener: OnMotionEventListener? = null//触摸事件
    var mTouchEnable = true//是否可触摸 false不可触摸

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)//构造方法

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {//1
        mTouchEventListener?.onMotionEvent(ev)//触摸监听
        // Returning false declines the event, so while disabled neither this layout nor its
        // children handle touches.
        return if (mTouchEnable) super.dispatchTouchEvent(ev) else false//可触摸则传递至下方
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {//2
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {//3
        return super.onTouchEvent(event)
    }
}
