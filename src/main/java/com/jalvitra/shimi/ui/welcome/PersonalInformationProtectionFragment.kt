/*
 * Shows a first-run consent dialog that can be closed only through its buttons. The two agreement
 * links open their pages in WebActivity. Agreeing stores the consent flag in UserSession and sets
 * regState on the activity-scoped PersonalInformationProtectionViewModel. Declining sets
 * finishRequest. Both buttons then dismiss, leaving the host activity to act on the value.
 */
package com.jalvitra.shimi.ui.welcome

import android.view.Gravity
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.viewmodel.PersonalInformationProtectionViewModel
import kotlinx.android.synthetic.main.dialog_personal_information_protection.*

/**
 * First-run privacy consent. Agreeing records the consent and reports it to the host screen through the shared
 * view model; declining asks the host to close.
 */
class PersonalInformationProtectionFragment : BaseDialogFragment() {
    // Scoped to the host activity, so the values set here are the ones the activity observes after
    // this dialog is gone.
    private val viewModel: PersonalInformationProtectionViewModel by activityViewModels()

    override fun configDialog() {
        // With this off, back and outside taps do nothing, and only the agree and disagree buttons
        // close the dialog.
        isCancelable = false
        setDialogSize(Gravity.CENTER, 30)
    }

    override fun getLayoutId(): Int = R.layout.dialog_personal_information_protection

    override fun initViews() {
        tv_user_agreement.clickHandler { WebActivity.start(requireActivity(), getString(R.string.user_agreement_url)) }
        tv_privacy_agreement.clickHandler { WebActivity.start(requireActivity(), getString(R.string.privacy_agreement_url)) }
        tv_agree.clickHandler {
            // Written before regState is set, so an observer that reads UserSession while handling
            // regState already sees the consent.
            UserSession.setWelcomePrivacyShown(true)
            viewModel.regState.value = true
            dismiss()
        }
        tv_disagree.clickHandler {
            // Declining writes nothing to UserSession.
            viewModel.finishRequest.value = true
            dismiss()
        }
    }

    // create stores [from] in the arguments under the key "from".
    companion object {
        /** [from] names the screen that shows the dialog. */
        fun create(from: String) = PersonalInformationProtectionFragment().apply { arguments = bundleOf("from" to from) }
    }
}
