package com.jalvitra.shimi.comn.widgets.floatContainer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.hypot

/**
 * 悬浮小窗：可在父布局内拖动，松手后贴到较近的左边或右边；轻点时回调 CardClickListener。
 * Clickable children still get their taps; a drag is taken over once it passes the touch slop.
 */
class FloatTouchCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface CardClickListener {
        fun onCardClick()
    }

    private var listener: CardClickListener? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var startTranslationX = 0f
    private var startTranslationY = 0f
    private var dragging = false

    fun setTabListener(listener: CardClickListener?) {
        this.listener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> startGesture(ev)
            MotionEvent.ACTION_MOVE -> if (!dragging && movedPastSlop(ev)) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> startGesture(event)
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && movedPastSlop(event)) dragging = true
                if (dragging) moveTo(event)
            }
            MotionEvent.ACTION_UP -> if (dragging) stickToSide() else performClick()
            MotionEvent.ACTION_CANCEL -> if (dragging) stickToSide()
        }
        return true
    }

    override fun performClick(): Boolean {
        super.performClick()
        listener?.onCardClick()
        return true
    }

    private fun startGesture(ev: MotionEvent) {
        downX = ev.rawX
        downY = ev.rawY
        startTranslationX = translationX
        startTranslationY = translationY
        dragging = false
        animate().cancel()
    }

    private fun movedPastSlop(ev: MotionEvent) = hypot(ev.rawX - downX, ev.rawY - downY) > touchSlop

    private fun moveTo(ev: MotionEvent) {
        val parentView = parent as? View ?: return
        translationX = (startTranslationX + ev.rawX - downX)
            .coerceIn(-left.toFloat(), (parentView.width - right).toFloat())
        translationY = (startTranslationY + ev.rawY - downY)
            .coerceIn(-top.toFloat(), (parentView.height - bottom).toFloat())
    }

    private fun stickToSide() {
        dragging = false
        val parentView = parent as? View ?: return
        val centerX = left + translationX + width / 2f
        val target = if (centerX < parentView.width / 2f) -left.toFloat() else (parentView.width - right).toFloat()
        animate().translationX(target).setDuration(200L).start()
    }
}
