/*
 * A confirmation dialog with cancel and invite actions. Invite writes true into inviteRequest on
 * the shared HomePageViewModel and then dismisses, so whatever observes that request reacts after
 * the dialog closes.
 */
package com.jalvitra.shimi.core.ui.homepage

import android.view.ViewGroup
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.viewmodel.HomePageViewModel
import kotlinx.android.synthetic.main.frag_real_people_attention.*
import androidx.fragment.app.activityViewModels

class RealPeopleAttentionFragment : BaseDialogFragment() {
    /**
     * Scoped to the hosting activity, so the invite flag reaches the activity's other screens
     * rather than dying with this dialog.
     */
    private val mViewModel: HomePageViewModel by activityViewModels()

    override fun getLayoutId(): Int = R.layout.frag_real_people_attention

    override fun initViews() {
        tv_cancel.clickHandler {
            dismiss()
        }
        tv_invite.clickHandler {
            mViewModel.inviteRequest.value = true
            dismiss()
        }
    }

    override fun configDialog() {
        setDialogSize(17, 20, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
