package com.jalvitra.shimi.ui.login

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.setAlpha
import com.jalvitra.shimi.comn.ext.setOnClickHandler

/**
 * Centered confirm dialog with no count text. Continue only closes it and leaves the host activity
 * running.
 */
class FillInformationCancelConfirmFragment : BaseDialogFragment() {
    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 46, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
        tvTitle.setAlpha()

        val tvContinue = requireView().findViewById<TextView>(R.id.tv_continue)
        tvContinue.setAlpha()

        val continueView = requireView().findViewById<TextView>(R.id.tv_continue)
        continueView.setOnClickHandler {
            dismiss()
        }

        val tvAbandon = requireView().findViewById<TextView>(R.id.tv_abandon)
        // Abandon closes the dialog, finishes the host activity and then opens the login route.
        tvAbandon.setOnClickHandler {
            dismiss()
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
