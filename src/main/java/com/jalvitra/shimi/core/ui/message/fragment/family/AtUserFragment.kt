/*
 * Shows a dialog whose one action sets attentionFlag to true on the activity-scoped
 * AttentionMsgListViewModel and then closes. Cancel closes the dialog without touching the flag.
 */
package com.jalvitra.shimi.core.ui.message.fragment.family

import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clicks
import com.jalvitra.shimi.core.R
import com.jalvitra.shimi.core.ui.message.viewmodel.AttentionMsgListViewModel
import kotlinx.android.synthetic.main.fragment_at_user.*

class AtUserFragment : BaseDialogFragment() {
    private val mAttentionMsgListViewModel by activityViewModels<AttentionMsgListViewModel>()

    override fun configDialog() {
        setDialogSize(80, 0, -2)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_at_user
    }

    override fun initViews() {
        tv_at.clicks {
            // This dialog only ever writes true, and nothing here resets the flag to false.
            mAttentionMsgListViewModel.attentionFlag.value = true
            dismiss()
        }
        tv_cancel.clicks {
            dismiss()
        }
    }

}
