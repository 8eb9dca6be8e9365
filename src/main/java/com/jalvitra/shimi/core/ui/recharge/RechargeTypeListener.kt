package com.jalvitra.shimi.core.ui.recharge

/**
 * The pay-type chooser's listener (RechargeTypeFragment.OnActionListener) as a choice of two: WeChat or Alipay.
 */
interface RechargeTypeListener : RechargeTypeFragment.OnActionListener {
    fun rechargeByWX()

    fun rechargeByZFB()

    override fun onPaySelected(payType: String) {
        if (payType == "WXPayApp") rechargeByWX() else rechargeByZFB()
    }
}
