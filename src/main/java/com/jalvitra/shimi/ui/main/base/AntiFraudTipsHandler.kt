/*
 * Handles anti-fraud tip messages by wrapping each received bean in a risk dialog and passing that
 * dialog to OrderDialogManager for display.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.bean.beans.AntiFraudTipsBean
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.ui.dialog.RiskDialog

class AntiFraudTipsHandler : MessageProcessor.AntiFraudTipsProcessor {
    override fun onMessage(data: AntiFraudTipsBean) {
        val bean = data
        OrderDialogManager.show(
            RiskDialog.newInstance(bean)
        )
    }
}
