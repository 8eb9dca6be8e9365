/*
 * Three abstract listeners, for a plain view click, an adapter item click and an adapter
 * item-child click, each drop a tap that comes less than MIN_CLICK_INTERVAL after the last
 * accepted one, then forward the rest to their abstract method. Each instance keeps its own
 * lastClickTime, so one listener shared by several views throttles them together.
 */
package com.jalvitra.shimi.comn.ext

import android.os.SystemClock
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener

// Taps closer together than this are dropped, so a double tap doesn't act twice.
private const val MIN_CLICK_INTERVAL = 500L

abstract class OnViewClickListener : View.OnClickListener {
    private var lastClickTime = 0L

    override fun onClick(v: View) {
        val now = SystemClock.elapsedRealtime()
        // Example: taps at 1000, 1300 and 1600 ms. The tap at 1300 is dropped (300 < 500) and
        // leaves lastClickTime at 1000, so the tap at 1600 passes.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) return
        lastClickTime = now
        onViewClick(v)
    }

    abstract fun onViewClick(v: View)
}

abstract class ItemClickListener : OnItemClickListener {
    private var lastClickTime = 0L

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val now = SystemClock.elapsedRealtime()
        // Position plays no part, so taps on two different rows within 500 ms still count as one.
        if (now - lastClickTime < MIN_CLICK_INTERVAL) return
        lastClickTime = now
        onItemClicked(adapter, view, position)
    }

    abstract fun onItemClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}

abstract class ItemChildClickListener : OnItemChildClickListener {
    private var lastClickTime = 0L

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val now = SystemClock.elapsedRealtime()
        if (now - lastClickTime < MIN_CLICK_INTERVAL) return
        lastClickTime = now
        onItemChildClicked(adapter, view, position)
    }

    abstract fun onItemChildClicked(adapter: BaseQuickAdapter<*, *>, view: View, position: Int)
}
