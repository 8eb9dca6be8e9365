/*
 * Turns a gold-expend popup message into a GoldExpendDialog and passes it to OrderDialogManager,
 * which decides when it appears.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.beans.GoldExpendPopBean
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.core.ui.dialog.GoldExpendDialog

class GoldExpendHandler : MessageProcessor.GoldExpendProcessor {
    override fun show(data: GoldExpendPopBean) {
        val dialog = GoldExpendDialog.newInstance(data)
        OrderDialogManager.show(dialog)
    }
}
