/*
 * A centered dialog that shares the activity-scoped InviteFillViewModel: the invite button only
 * calls invite() on the view model, and the dialog closes either on cancel or when the view model
 * posts true to dismissEvent.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.view.Gravity
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.InviteFillViewModel
import kotlinx.android.synthetic.main.frag_invite_fill.*

class InviteFillFragment : BaseDialogFragment() {

    private val viewModel by activityViewModels<InviteFillViewModel>()

    private fun initViewModel() {
        // The view model is activity-scoped, so it outlives this dialog and keeps the last event
        // value. Clearing it before dismissing stops a leftover true from closing the next
        // instance as soon as it starts observing.
        viewModel.dismissEvent.observe(this) {
            if (it == true) {
                viewModel.dismissEvent.value = null
                dismiss()
            }
        }
    }

    override fun configDialog() {
        setDialogSize(
            Gravity.CENTER,
            20,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun getLayoutId(): Int = R.layout.frag_invite_fill

    override fun onStart() {
        super.onStart()

        initViewModel()
    }

    override fun initViews() {

        tv_cancel.clickHandler {
            dismiss()
        }
        tv_invite.clickHandler {
            viewModel.invite()
        }

    }
}
