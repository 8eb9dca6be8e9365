/*
 * Passes a VIP guide dialog built from the message to OrderDialogManager, along with a one-entry
 * list of activity class names.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.bean.beans.NewVipGuideBean
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.core.ui.dialog.NewVipGuideDialog

/**
 * Vip弹窗提醒
 */
class VipGuideHandler : MessageProcessor.VipGuideListener {
    override fun onMessage(data: NewVipGuideBean) {
        // The fully qualified class name is a plain string, so renaming or moving that activity
        // will not update it.
        val openActivities = listOf("com.jalvitra.shimi.core.ui.call.phone.PhoneCallActivity")
        OrderDialogManager.show(NewVipGuideDialog.newInstance(data), openActivities)
    }
}
