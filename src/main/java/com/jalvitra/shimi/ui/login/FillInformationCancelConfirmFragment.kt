/*
 * Shows a centered confirmation dialog when the user tries to leave the information-filling step,
 * and applies setViewAlpha to the title and continue text. Continue only dismisses the dialog, so
 * the user stays on the current screen. Abandon dismisses it, finishes the host activity and
 * routes to the login activity.
 */
package com.jalvitra.shimi.ui.login

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.setViewAlpha

class FillInformationCancelConfirmFragment : BaseDialogFragment() {
    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 46, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
        tvTitle.setViewAlpha()

        val tvContinue = requireView().findViewById<TextView>(R.id.tv_continue)
        tvContinue.setViewAlpha()

        val continueView = requireView().findViewById<TextView>(R.id.tv_continue)
        continueView.clickHandler {
            dismiss()
        }

        val tvAbandon = requireView().findViewById<TextView>(R.id.tv_abandon)
        tvAbandon.clickHandler {
            dismiss()
            // finish() runs before navigation, so the current activity leaves the back stack and
            // pressing back on the login screen does not return to it.
            requireActivity().finish()
            ARouter.getInstance().build("/app/activity/LoginActivity").navigation()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fill_information_cancel_confirm
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
