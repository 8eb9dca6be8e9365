/*
 * Passes the payment type picked in the recharge-type fragment to the VIP center activity, then
 * closes that activity's pay dialog.
 */
package com.jalvitra.shimi.core.ui.vip

import com.jalvitra.shimi.core.ui.recharge.RechargeTypeFragment

class PayTypeSelectListener(private val activity: VipCenterActivity) :
    RechargeTypeFragment.OnActionListener {

    override fun dismiss() {
    }

    override fun onPaySelected(payType: String) {
        // Any other type starts no payment, but the dialog still closes.
        when (payType) {
            "AlipayApp" -> activity.pay("AlipayApp")
            "WXPayApp" -> activity.payWeChat()
        }
        activity.payDialog.dismiss()
    }
}
