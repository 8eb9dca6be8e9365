/*
 * Shows a centered prize dialog with the product image and name read from an AwardLotteryBean
 * passed through the arguments. The action image opens the bean's touchUrl in WebActivity and then
 * closes. The "no" text and the close icon only close. Every close goes through
 * GlobalDialogManager.dismissAll instead of this fragment's own dismiss.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.AwardLotteryBean
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.loadScaledImage
import com.jalvitra.shimi.comn.manager.GlobalDialogManager
import com.jalvitra.shimi.comn.ui.web.WebActivity
import com.jalvitra.shimi.core.R

class AwardToLottoDialog : BaseDialogFragment() {

    companion object {
        fun newInstance(data: AwardLotteryBean): AwardToLottoDialog {
            val bundle = Bundle().apply {
                putParcelable(IntentParamKey.BEAN.name, data)
            }
            val dialog = AwardToLottoDialog()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun configDialog() {
        // The width is set by a side margin here, not by a fixed value as in the other dialogs.
        setDialogSize(Gravity.CENTER, marginWidth = 50)
    }

    override fun getLayoutId() = R.layout.dialog_award_lotto

    override fun onStart() {
        super.onStart()
        // The dialog exists by onStart, so this is where outside touches are turned off. The only
        // ways out are the three views wired in initViews.
        dialog?.setCanceledOnTouchOutside(false)
    }

    override fun initViews() {
        val bean = arguments?.getParcelable<AwardLotteryBean>(IntentParamKey.BEAN.name) ?: return

        val sdv = requireView().findViewById<SimpleDraweeView>(R.id.sdv_gift)
        sdv.loadScaledImage(bean.prodPic)

        val giftName = requireView().findViewById<TextView>(R.id.tv_gift_name)
        giftName.text = bean.prodName

        val ivBtnAction = requireView().findViewById<ImageView>(R.id.iv_btn_action)
        ivBtnAction.clickHandler {
            // The web page is started first, while requireActivity can still return the host. The
            // dialog closes afterwards.
            WebActivity.start(this.requireActivity(), bean.touchUrl)
            closeDialog()
        }

        val tvNo = requireView().findViewById<TextView>(R.id.tv_action_no)
        tvNo.clickHandler {
            closeDialog()
        }

        val ivClose = requireView().findViewById<ImageView>(R.id.close)
        ivClose.clickHandler {
            closeDialog()
        }
    }

    /**
     * All three exits share this method, so a change to how the dialog closes applies to all of
     * them.
     */
    private fun closeDialog() {
        GlobalDialogManager.dismissAll()
    }
}
