/*
 * Shows a payment-success dialog for a gift-bag message and picks which dialog to use based on how
 * many awards the bag carries.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.bean.beans.SingleBagAward
import com.jalvitra.shimi.comn.bean.beans.SingleGiftBag
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.core.ui.recharge.PaySuccessDialogFragment
import com.jalvitra.shimi.core.ui.recharge.PaySuccessFirstDialogFragment
import java.util.ArrayList

internal class SingleGiftBagHandler : MessageProcessor.SingleGiftBagProcessor {
    override fun onMessage(data: SingleGiftBag) {
        // 多个奖励与单个奖励使用不同的弹框
        if (data.awardList.size > 1) {
            // The awards are copied into a new java.util.ArrayList, and that copy is what the
            // multi-award dialog receives.
            val awards = ArrayList<SingleBagAward>()
            awards.addAll(data.awardList)
            OrderDialogManager.show(
                PaySuccessFirstDialogFragment.newInstance(awards)
            )
        } else if (data.awardList.size == 1) {
            OrderDialogManager.show(
                PaySuccessDialogFragment.newInstance(data.awardList[0])
            )
        }
    }
}
