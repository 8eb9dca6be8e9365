/*
 * Shows the male-variant cancel confirmation dialog. Its title states how many people were
 * recommended, with the count highlighted, and an image is loaded into sdv_login_title above it.
 * It shares FillInformationViewModel with the host activity. Continue reports back by setting
 * cancelConfirmFlag to true before dismissing, while abandon dismisses the dialog, finishes the
 * host activity and routes to the login activity.
 */
package com.jalvitra.shimi.ui.login

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import com.alibaba.android.arouter.launcher.ARouter
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.R
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadImage
import com.jalvitra.shimi.comn.ext.setViewAlpha
import com.jalvitra.shimi.comn.helper.UrlHelper
import com.jalvitra.shimi.comn.manager.SessionStore
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.viewmodel.FillInformationViewModel

class FillInformationCancelConfirmMaleFragment : BaseDialogFragment() {
    /**
     * activityViewModels scopes the view model to the host activity, so this dialog and the
     * activity use the same instance, and a flag written here is still there after the dialog is
     * gone.
     */
    private val mViewModel: FillInformationViewModel by activityViewModels()

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, 46, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun initViews() {
        val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
        tvTitle.setViewAlpha()

        val tvContinue = requireView().findViewById<TextView>(R.id.tv_continue)
        tvContinue.setViewAlpha()

        val nums = UrlHelper.formatCount(SessionStore.small)
        val text = "已为你推荐" + nums + "位同城异性朋友"
        val spannableString = SpannableString(text)
        // indexOf returns 5, the length of the text before the count, unless the formatted count
        // also occurs inside that text. The span then covers exactly the count's characters,
        // however long formatCount makes them.
        val index = text.indexOf(nums)
        val color = ForegroundColorSpan(ChatUtils.getColorRes(R.color.colorAccent_lib))
        spannableString.setSpan(color, index, index + nums.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        requireView().findViewById<TextView>(R.id.tv_login_title).text = spannableString

        val sdvCrack = requireView().findViewById<SimpleDraweeView>(R.id.sdv_login_title)
        sdvCrack.loadImage("config/app/login_title_ani.webp")

        val continueView = requireView().findViewById<TextView>(R.id.tv_continue)
        continueView.clickHandler {
            // Only the continue path writes this flag, so the host side can tell continuing apart
            // from abandoning, which never touches the view model.
            mViewModel.cancelConfirmFlag.value = true
            dismiss()
        }

        val tvAbandon = requireView().findViewById<TextView>(R.id.tv_abandon)
        tvAbandon.clickHandler {
            dismiss()
            requireActivity().finish()
            ARouter.getInstance().build("/app/activity/LoginActivity").navigation()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fill_information_cancel_male_confirm
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
