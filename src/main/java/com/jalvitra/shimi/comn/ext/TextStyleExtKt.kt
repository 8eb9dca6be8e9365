package com.jalvitra.shimi.comn.ext

import android.annotation.SuppressLint
import android.graphics.Paint
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

private const val TITLE_LETTER_SPACING = 0.05f
private const val PRESSED_ALPHA = 0.7f

/**
 * The slightly widened letter spacing used on titles and buttons.
 */
fun TextView.setTextSpacing() {
    letterSpacing = TITLE_LETTER_SPACING
}

/**
 * Undoes boldText() and strokeWidthRatio(), for recycled rows that may carry either.
 */
fun TextView.resetTextStyle() {
    paint.isFakeBoldText = false
    paint.style = Paint.Style.FILL
    paint.strokeWidth = 0f
    invalidate()
}

/**
 * Press feedback: a clickable view dims while touched. The touch is never consumed, so click
 * listeners still run; a view that isn't clickable never dims.
 */
@SuppressLint("ClickableViewAccessibility")
fun View.setViewAlpha() {
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> if (v.isClickable) v.alpha = PRESSED_ALPHA
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
        }
        false
    }
}
