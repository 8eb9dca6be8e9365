package com.jalvitra.shimi.comn.base.dialog

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import com.jalvitra.shimi.comn.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setGone
import com.jalvitra.shimi.comn.ext.setVisible

/**
 * 底部操作弹窗：每个 BottomAction 一行，点击后关闭弹窗并回调。
 * The cancel row is one of the actions too (code "cancel" or empty) and is set apart by a gap.
 */
class BottomActionDialog : BaseDialogFragment() {

    fun interface ActionListener {
        fun onAction(action: BottomAction)
    }

    private val actions = ArrayList<BottomAction>()

    private var actionListener: ActionListener? = null

    /**
     * Replaces the rows; a dialog already on screen is redrawn at once.
     */
    fun setActions(actionList: List<BottomAction>) {
        actions.clear()
        actions.addAll(actionList)
        view?.let { bindActions(it) }
    }

    fun setActionListener(listener: ActionListener?) {
        actionListener = listener
    }

    override fun getLayoutId(): Int = R.layout.dialog_bottom_action

    override fun needFullScreen(): Boolean = false

    override fun configDialog() {
        setDialogSize(Gravity.BOTTOM, width = ViewGroup.LayoutParams.MATCH_PARENT, height = ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        bindActions(requireView())
    }

    // The root view is kept between shows, so the rows are rebuilt for the current actions.
    override fun reCoverView() {
        bindActions(requireView())
    }

    private fun bindActions(root: View) {
        val container = ViewCompat.requireViewById<LinearLayout>(root, R.id.ll_actions)
        container.removeAllViews()
        val inflater = LayoutInflater.from(root.context)
        actions.forEachIndexed { index, action ->
            val item = inflater.inflate(R.layout.item_bottom_action, container, false)
            ViewCompat.requireViewById<TextView>(item, R.id.tv_action_text).text = action.text
            val descView = ViewCompat.requireViewById<TextView>(item, R.id.tv_action_desc)
            if (action.desc.isEmpty()) {
                descView.setGone()
            } else {
                descView.text = action.desc
                descView.setVisible()
            }
            val isCancel = action.code == "cancel" || action.code.isEmpty()
            ViewCompat.requireViewById<View>(item, R.id.view_action_gap).visibility = if (isCancel && index > 0) View.VISIBLE else View.GONE
            ViewCompat.requireViewById<View>(item, R.id.view_action_line).visibility = if (!isCancel && index > 0) View.VISIBLE else View.GONE
            item.clickHandler {
                // Closed first, so an action that opens another dialog is not covered by this one.
                dismiss()
                actionListener?.onAction(action)
            }
            container.addView(item)
        }
    }

    companion object {

        fun newInstance(actionList: List<BottomAction>): BottomActionDialog {
            return newInstance(null, actionList, null)
        }

        /**
         * Reuses dialog when given (its rows and listener are replaced), else builds a new one.
         */
        fun newInstance(
            dialog: BottomActionDialog?,
            actionList: List<BottomAction>,
            listener: ActionListener? = null
        ): BottomActionDialog {
            val target = dialog ?: BottomActionDialog()
            target.setActions(actionList)
            target.setActionListener(listener)
            return target
        }
    }
}
