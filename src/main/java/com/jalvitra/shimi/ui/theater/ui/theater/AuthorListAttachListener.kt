package com.jalvitra.shimi.ui.theater.ui.theater

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Attach listener of the followed list; rows attaching or leaving need nothing done.
 */
class AuthorListAttachListener : RecyclerView.OnChildAttachStateChangeListener {
    override fun onChildViewAttachedToWindow(view: View) {}

    override fun onChildViewDetachedFromWindow(view: View) {}
}
