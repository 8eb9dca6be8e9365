package com.jalvitra.shimi.comn.aliyunlistplayer.adapter

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalvitra.shimi.comn.aliyunlistplayer.listener.ViewActionListener

/**
 * A vertical list that snaps one full page at a time and reports pages to a ViewActionListener:
 * onDismiss once the first page is laid out, onItemToggle(isNext, position, view) when a page
 * leaves the screen, and onItemSelect(position, isBottom, view) when the list settles on a page.
 */
class PagerLayoutManager(context: Context?) : LinearLayoutManager(context, VERTICAL, false) {

    private val snapHelper = PagerSnapHelper()
    private var pageListener: ViewActionListener? = null

    // Sign of the last scroll: >= 0 moves towards the next page.
    private var drift = 0

    private val childAttachListener = object : RecyclerView.OnChildAttachStateChangeListener {
        override fun onChildViewAttachedToWindow(view: View) {
            if (childCount == 1) {
                pageListener?.onDismiss()
            }
        }

        override fun onChildViewDetachedFromWindow(view: View) {
            pageListener?.onItemToggle(drift >= 0, getPosition(view), view)
        }
    }

    fun needsPageListener(): Boolean = pageListener == null

    fun setPageListener(listener: ViewActionListener?) {
        pageListener = listener
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        view.removeOnChildAttachStateChangeListener(childAttachListener)
        view.addOnChildAttachStateChangeListener(childAttachListener)
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        super.onDetachedFromWindow(view, recycler)
        view.removeOnChildAttachStateChangeListener(childAttachListener)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val snapView = snapHelper.findSnapView(this) ?: return
            val position = getPosition(snapView)
            pageListener?.onItemSelect(position, position == itemCount - 1, snapView)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }
}
