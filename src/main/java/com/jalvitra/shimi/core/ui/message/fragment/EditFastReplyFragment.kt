/*
 * Shows a 485dp bottom sheet with tabs that switch between a custom reply list and, when the
 * showHot argument is true, a hot reply list, both placed in one frame by child fragment
 * transactions. Tab clicks go through showTab, which restyles the headers, toggles the dividers
 * and the add button, then swaps the child fragment. Adding opens AddReplyFragment unless the
 * custom list is already at the view model's limit. The sheet closes from its close icon or when
 * the activity-scoped view model's closeEvent is true.
 */
package com.jalvitra.shimi.core.ui.message.fragment

import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.base.BaseBottomSheetFragment
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.ext.gone
import com.jalvitra.shimi.comn.ext.strokeWidthRatio
import com.jalvitra.shimi.comn.ext.visible
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.FastReplyListViewModel
import kotlinx.android.synthetic.main.fragment_edit_fast_reply.*

@Route(path = "/core/fragment/EditFastReplyFragment")
class EditFastReplyFragment : BaseBottomSheetFragment() {

    // Scoped to the host activity, so any fragment in that activity that requests this view model
    // gets the same instance and the same closeEvent.
    private val mViewModel: FastReplyListViewModel by activityViewModels()

    private var showHot = false
    private val placeHeight: Int = dp2px(485)

    private var replyFragment = FastReplyListFragment()
    private var hotFragment = FastReplyListFragment.newInstance(true)

    override fun getHeight(): Int {
        return placeHeight
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_edit_fast_reply
    }

    override fun initViews() {
        // A missing bundle or key means the hot tab stays hidden.
        showHot = arguments?.getBoolean(SHOW_HOT_KEY, false)?: false
        if (showHot){
            view_hot_reply.visible()
            tv_fast_hot.visible()
            divider_hot.visible()
        }else{
            view_hot_reply.gone()
            tv_fast_hot.gone()
            divider_hot.gone()
        }
        observeDismiss()
        view_place.layoutParams.height = placeHeight
        view_place.requestLayout()
        view_fast_reply.clicks {
            showTab(false)
        }
        view_hot_reply.clicks {
            showTab(true)
        }
        // Selects the custom reply tab at startup through the same click path.
        view_fast_reply.performClick()
        tv_add.clicks {
            // For example, with a limit of 10 and 10 rows already listed, a toast is shown instead
            // of the add dialog.
            if (replyFragment.getAdapter().itemCount >= mViewModel.maxReplyCount) {
                ToastUtils.show("最多只可添加${mViewModel.maxReplyCount}条招呼语")
            } else AddReplyFragment().show(childFragmentManager, "AddReplyFragment")
        }
        iv_close_black.clicks {
            dismiss()
        }
    }

    private fun observeDismiss() {
        mViewModel.closeEvent.observe(this) {
            if (it == true) {
                dismiss()
                // Clearing the value stops LiveData from replaying true to a later observer, which
                // would dismiss a newly opened sheet at once.
                mViewModel.closeEvent.value = null
            }
        }
    }


    private fun showFragment(hot: Boolean = false) {
        childFragmentManager.beginTransaction().run {
            if (hot) replace(R.id.frame, hotFragment)
            else replace(R.id.frame, replyFragment)
            commit()
        }
    }

    private fun showTab(hot:Boolean){
        if (hot) {
            // A visible divider marks the tab as already selected, so repeated clicks do not
            // replace the same fragment again.
            if (divider_hot.visibility == View.VISIBLE) return
            divider_hot.visible()
            divider_fast.gone()
            styleTab(tv_fast_hot, true)
            styleTab(tv_fast_reply, false)
            tv_add.gone()
        } else {
            if (divider_fast.visibility == View.VISIBLE) return
            divider_hot.gone()
            divider_fast.visible()
            styleTab(tv_fast_hot, false)
            styleTab(tv_fast_reply, true)
            tv_add.visible()
        }
        showFragment(hot)
    }

    // A selected tab gets 18sp dark text with a stroke, and an unselected tab gets 15sp lighter
    // text with a stroke ratio of 0.
    private fun styleTab(view: TextView, selected: Boolean) = view.run {
        if (selected) {
            setTextColor(ChatUtils.getColorRes(R.color.black_333))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            strokeWidthRatio()
        } else {
            setTextColor(ChatUtils.getColorRes(R.color.black_666))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            strokeWidthRatio(0f)
        }
    }

    companion object {
        const val SHOW_HOT_KEY = "showHot"
        fun newInstance(showHot:Boolean):EditFastReplyFragment{
            return EditFastReplyFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(SHOW_HOT_KEY, showHot)
                }
            }
        }
    }
}
