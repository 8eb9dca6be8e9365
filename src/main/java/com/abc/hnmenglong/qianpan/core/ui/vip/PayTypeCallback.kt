/*
 * Passes the payment type chosen in the recharge picker to the VIP center activity, then closes
 * its payment dialog.
 */
package com.abc.hnmenglong.qianpan.core.ui.vip

import com.jalvitra.shimi.core.ui.recharge.RechargeTypeFragment

class PayTypeCallback(private val activity: QPVipCenterActivity) : RechargeTypeFragment.OnActionListener {
    override fun onPaySelected(payType: String) {
        when (payType) {
            "AlipayApp" -> activity.pay("AlipayApp")
            "WXPayApp" -> activity.payWeChat()
        }
        // Runs for every payType, even unmatched ones, so the dialog always closes.
        activity.payDialog.dismiss()
    }
}
