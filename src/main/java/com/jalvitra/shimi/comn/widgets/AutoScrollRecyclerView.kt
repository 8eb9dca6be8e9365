package com.jalvitra.shimi.comn.widgets

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * A list that scrolls slowly by itself once started, for adapters that wrap their positions over an endless
 * count; it stops when it leaves the window.
 */
class AutoScrollRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RecyclerView(context, attrs) {
    private val step = object : Runnable {
        override fun run() {
            scrollBy(0, 2)
            postDelayed(this, 16L)
        }
    }

    fun start() {
        removeCallbacks(step)
        postDelayed(step, 16L)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(step)
        super.onDetachedFromWindow()
    }
}
