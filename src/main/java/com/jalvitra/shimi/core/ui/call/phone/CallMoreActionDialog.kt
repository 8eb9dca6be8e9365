/*
 * Full-width dialog at the bottom that turns each tapped row into an action name for an optional
 * listener. The listener may be set or cleared at any time; with none set, a tap only closes the
 * dialog.
 */
package com.jalvitra.shimi.core.ui.call.phone

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R

/**
 * More actions of a video call: beauty and camera switch, each handed to the listener by name
 * ("beauty", "camera") after the sheet closes.
 */
class CallMoreActionDialog : BaseDialogFragment() {

    interface ActionListener {
        fun onAction(actName: String)
    }

    /**
     * Nullable: a tap with no listener is still handled, it just closes the dialog.
     */
    private var actionListener: ActionListener? = null

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_call_more_action

    override fun needFullScreen(): Boolean = false

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        val root = requireView()
        root.findViewById<View>(R.id.ll_action_beauty).clickHandler { onAction("beauty") }
        root.findViewById<View>(R.id.ll_action_camera).clickHandler { onAction("camera") }
    }

    private fun onAction(name: String) {
        // The dialog is dismissed before the listener runs, so the listener can open another
        // dialog without this one still showing.
        dismiss()
        actionListener?.onAction(name)
    }
}
