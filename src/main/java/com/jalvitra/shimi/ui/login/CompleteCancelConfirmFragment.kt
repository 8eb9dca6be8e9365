/*
 * Shows a centered confirmation dialog whose title states how many recommended people the user
 * will see after finishing registration, with that count drawn in the accent color. Continue only
 * closes the dialog, while abandon closes it, finishes the host activity and opens the login route
 * through ARouter.
 */
package com.jalvitra.shimi.ui.login

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.manager.SessionStore
import com.jalvitra.shimi.comn.utils.ChatUtils

class CompleteCancelConfirmFragment : BaseDialogFragment() {
    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 35, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        val nums = SessionStore.small.toString()
        val text = "已为您推荐了" + nums + "位异性朋友\n" + "完成注册后可见"
        val spannableString = SpannableString(text)
        // The text before the count has no digits, so indexOf finds the count itself. With a count
        // of 12, the index is 6 and the colored span covers characters 6 up to 8.
        val index = text.indexOf(nums)
        val color = ForegroundColorSpan(ChatUtils.getColorRes(R.color.colorAccent_lib))
        spannableString.setSpan(color, index, index + nums.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_login_title).text = spannableString

        val tvContinue = requireView().findViewById<TextView>(R.id.tv_continue)
        tvContinue.clickHandler {
            dismiss()
        }

        val tvAbandon = requireView().findViewById<TextView>(R.id.tv_abandon)
        tvAbandon.clickHandler {
            dismiss()
            requireActivity().finish()
            // No context is passed, so ARouter starts the login screen from its own context rather
            // than from the activity finished just above.
            ARouter.getInstance().build("/app/activity/LoginActivity").navigation()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fill_information_cancel_confirm_sm
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
