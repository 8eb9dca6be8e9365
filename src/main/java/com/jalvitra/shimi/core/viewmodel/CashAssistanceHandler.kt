/*
 * Turns a cash-assistance popup message into a notice dialog and hands it to OrderDialogManager,
 * which queues and shows it.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.beans.CashAssistancePopBean
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.core.ui.dialog.CashAssistanceNoticeDialog

class CashAssistanceHandler : MessageProcessor.CashAssistanceProcessor {
    override fun show(data: CashAssistancePopBean) {
        val dialog = CashAssistanceNoticeDialog.newInstance(data)
        OrderDialogManager.show(dialog)
    }
}
