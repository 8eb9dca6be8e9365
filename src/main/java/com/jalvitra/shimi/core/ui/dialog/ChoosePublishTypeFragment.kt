/*
 * Bottom sheet with a fixed height of 180 converted by dp2px. It offers two choices, reported to
 * mChooseListener as integer type codes, plus a cancel view. Every choice dismisses the sheet,
 * even when no listener is set.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.view.View
import android.widget.TextView
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.core.R

class ChoosePublishTypeFragment : BaseBottomSheetFragment() {

    override fun getHeight(): Int {
        return dp2px(180)
    }

    override fun getLayoutId() = R.layout.fragment_choose_publish_type

    override fun initViews() {
        requireView().findViewById<View>(R.id.view_first).clickHandler {
            // The first view reports 2 and the second reports 1, so callers must match on these
            // codes rather than on view order.
            mChooseListener?.onTypeChosen(2)
            dismiss()
        }

        requireView().findViewById<View>(R.id.view_second).clickHandler {
            mChooseListener?.onTypeChosen(1)
            dismiss()
        }

        requireView().findViewById<TextView>(R.id.cancel).clickHandler {
            dismiss()
        }
    }

    var mChooseListener: ChooseListener? = null

    interface ChooseListener {
        fun onTypeChosen(type: Int)
    }
}
