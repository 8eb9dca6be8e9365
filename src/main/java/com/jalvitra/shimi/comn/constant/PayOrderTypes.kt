/*
 * Two order-type strings telling whether signing comes before or after payment.
 */
package com.jalvitra.shimi.comn.constant

object PayOrderTypes {
    /**
     * 先签后付
     */
    const val SIGN_AND_PAY = "SignAndPay"

    /**
     * 先付后签
     */
    const val PAY_AND_SIGN = "PayAndSign"
}
