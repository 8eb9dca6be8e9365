/*
 * Collects a contact phone and a reason from a radio group. When both are given it sends them
 * through the host activity's CatchBackDetailViewModel and closes; otherwise it stays open and
 * shows a toast. activityViewModels gives the same view model instance the activity holds.
 */
package com.jalvitra.shimi.core.ui.report

import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R

/** The appeal against a coin recovery: a phone to reach the user and a reason, sent through CatchBackDetailViewModel. */
class AppealFillDialog : BaseDialogFragment() {
    private val mViewModel: CatchBackDetailViewModel by activityViewModels()

    override fun getLayoutId(): Int = R.layout.dialog_appeal_fill

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.tv_certain).clickHandler {
            val mobile = requireView().findViewById<EditText>(R.id.et_mobile).text.toString().trim()
            val reasons = requireView().findViewById<RadioGroup>(R.id.rg_reason)
            // The reason is the checked button's position among the group's children. With nothing
            // checked, no child is found and indexOfChild gives -1.
            val reason = reasons.indexOfChild(reasons.findViewById(reasons.checkedRadioButtonId))
            if (mobile.isEmpty() || reason < 0) {
                ToastUtils.show("请填写手机号并选择申诉原因")
                return@clickHandler
            }
            // Reasons are sent 1-based: the third button (index 2) is sent as 3.
            mViewModel.applyAppeal(mobile, reason + 1)
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 45, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {
        fun newInstance(): AppealFillDialog = AppealFillDialog()
    }
}
