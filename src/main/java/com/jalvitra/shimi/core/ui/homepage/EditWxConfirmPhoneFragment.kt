/*
 * A centered confirmation dialog that shows the phone number held in the activity-scoped
 * UpdateWeChatViewModel and reports the user's answer back through that same view model.
 * Confirming sets confirmed to true and then dismisses. Cancelling only dismisses and leaves
 * confirmed unchanged.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.UpdateWeChatViewModel

/**
 * 确认手机号弹窗
 */
class EditWxConfirmPhoneFragment : BaseDialogFragment() {

    private val mViewModel: UpdateWeChatViewModel by activityViewModels()

    override fun getLayoutId(): Int = R.layout.fragment_edit_wx_confirm_phone

    private fun initViewModel() {
        mViewModel.phone.observe(this) {
            // A null phone value leaves the current text in place.
            if (it != null) {
                requireView().findViewById<TextView>(R.id.tv_phone).text = it
            }
        }
    }

    override fun initViews() {
        initViewModel()
        val cancelView = requireView().findViewById<TextView>(R.id.tv_cancel)
        cancelView.clicks { dismiss() }
        val certainView = requireView().findViewById<TextView>(R.id.tv_certain)
        certainView.clicks {
            // The result is published before dismissing, so observers sharing the activity's view
            // model receive it even after this dialog is gone.
            mViewModel.confirmed.value = true
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 45, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
