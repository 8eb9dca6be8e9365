/*
 * Shows a small undimmed popup with one or two copy actions next to an anchor on screen. The
 * actions come from a serialized list in the arguments, and a tap hands that action's code to the
 * callback and closes the popup. onStart places the window from the four-int location array,
 * centring it horizontally over the anchor and offsetting it from the bottom edge.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.BottomAction
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.helper.DimenHelper
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.core.R

class CopyDialogFragment : BaseDialogFragment() {

    /**
     * This is a plain property, not an argument, so the caller assigns it after newInstance; while
     * it is null, a tap only dismisses the popup.
     */
    var callback: Callback? = null
    private var mLocation: IntArray? = null
    override fun initViews() {
        mLocation = arguments?.getIntArray("LOCATION")
        val tempContent = arguments?.getSerializable("CONTENT")
        // Only an ArrayList is accepted; any other value leaves content null, which blanks the
        // first label and hides the second row.
        val content = if (tempContent is ArrayList<*>) {
            tempContent as? ArrayList<BottomAction>
        } else {
            null
        }
        // The second row and its divider appear only with at least two actions; a single action or
        // no list hides them.
        if (content != null && content.size > 1) {
            requireView().findViewById<View>(R.id.divider).visible()
            requireView().findViewById<TextView>(R.id.tv_content_02).visible()
        } else {
            requireView().findViewById<View>(R.id.divider).gone()
            requireView().findViewById<TextView>(R.id.tv_content_02).gone()
        }
        requireView().findViewById<TextView>(R.id.tv_content_01).text = content?.getOrNull(0)?.tag
        requireView().findViewById<TextView>(R.id.tv_content_02).text = content?.getOrNull(1)?.tag

        requireView().findViewById<TextView>(R.id.tv_content_01).clickHandler {
            // Each row sends the code of its own action, or an empty string when the list has no
            // item at that index.
            callback?.onCopy(content?.getOrNull(0)?.code ?: "")
            dismiss()
        }
        requireView().findViewById<TextView>(R.id.tv_content_02).clickHandler {
            callback?.onCopy(content?.getOrNull(1)?.code ?: "")
            dismiss()
        }

    }

    override fun configDialog() {
    }

    override fun needEnterAnimation(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_copy
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Dimming is cleared before the location checks, so a popup that cannot be positioned
        // still leaves the screen undimmed.
        window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val location = mLocation ?: return
        if (location.size < 4) return
        window ?: return
        // location[2] acts as the anchor width here; with x 100, width 300 and 80dp as 240px, left
        // is 100 + (300 − 240) / 2 = 130.
        val left = location[0] + (location[2] - DimenHelper.dp2px(80)) / 2
        // Because gravity is BOTTOM, y is measured up from the bottom edge: screen height minus
        // real height minus location[1].
        val bottom = ScreenUtils2.getScreenHeight() - ScreenUtils2.getRealHeight(requireActivity()) - location[1]

        val layoutParams = window.attributes.apply {
            gravity = Gravity.BOTTOM or Gravity.LEFT
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            x = left
            y = bottom
        }
        window.attributes = layoutParams
    }

    interface Callback {

        fun onCopy(content: String)

    }

    companion object {

        fun newInstance(actions: ArrayList<BottomAction>, location: IntArray): CopyDialogFragment {
            val args = Bundle()
            val fragment = CopyDialogFragment()
            args.putSerializable("CONTENT", actions)
            args.putIntArray("LOCATION", location)
            fragment.arguments = args
            return fragment
        }


    }
}
