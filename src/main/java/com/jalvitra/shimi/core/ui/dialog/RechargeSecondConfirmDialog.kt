/*
 * Shows a centered confirmation dialog for a pending recharge and lets the user pick one of two
 * payment types before confirming. It fills the portrait, nickname line and price from
 * SessionStore.rechargeInfo. The two option rows toggle a pair of check icons and set mPayType.
 * The confirm view passes that string to listener.onPayTypeConfirmed, while the close icon calls
 * listener.dismiss. In both cases the dialog dismisses itself afterwards. The listener is read
 * only when a tap happens, so a null listener just means the dialog closes without a callback.
 */
package com.jalvitra.shimi.core.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.ext.clickHandler
import com.jalvitra.shimi.comn.ext.dp2px
import com.jalvitra.shimi.comn.manager.SessionStore
import com.jalvitra.shimi.comn.utils.ImageLoader2
import com.jalvitra.shimi.comn.utils.ScreenUtils2
import com.jalvitra.shimi.core.R
import kotlinx.android.synthetic.main.dialog_recharge_second_confirm.*

/** 二充确认   */
class RechargeSecondConfirmDialog : BaseDialogFragment() {

    companion object {

        fun newInstance(): RechargeSecondConfirmDialog {
            return RechargeSecondConfirmDialog()
        }
    }

    var listener: OnActionListener? = null
    private val itemWidth = ((ScreenUtils2.getScreenWidth() - dp2px(86)) / 4).toInt()

    // The default must match the icon preselected in initViews (iv_agreement_check), or the shown
    // choice and the value sent on confirm disagree.
    var mPayType = "WXPayApp"

    override fun configDialog() {
        setDialogSize(Gravity.CENTER, marginWidth = 38)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_recharge_second_confirm
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Back presses and outside taps cannot close the dialog, so ivClose and tv_price are the
        // only ways out.
        setCancelable(false)
    }


    override fun initViews() {
        ivClose.clickHandler {
            listener?.dismiss()
            dismiss()
        }
        //默认微信支付
        iv_agreement_check.isSelected = true

        // When rechargeInfo is null these views keep their layout defaults, but payment selection
        // and confirm still work.
        SessionStore.rechargeInfo?.run {
            ImageLoader2.load(iv_user, this.userPortrait)
            tv_name.text = "${this.nickname} 正焦急等你回复"
            tv_money.text = this.price
        }

        // Each row selects its own icon and clears the other, so exactly one appears checked and
        // it matches mPayType.
        ll_wx.clickHandler {
            iv_agreement_check.isSelected = true
            iv_agreement_check1.isSelected = false
            mPayType = "WXPayApp"
        }
        ll_ali.clickHandler {
            iv_agreement_check.isSelected = false
            iv_agreement_check1.isSelected = true
            mPayType = "AlipayApp"
        }
        // tv_price serves as the confirm button, and the callback runs before the dialog is
        // dismissed.
        tv_price.clickHandler {

            listener?.onPayTypeConfirmed(mPayType)
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun order(): Int {
        return 9999
    }

    interface OnActionListener {

        fun onPayTypeConfirmed(payType: String)

        fun dismiss()
    }
}
