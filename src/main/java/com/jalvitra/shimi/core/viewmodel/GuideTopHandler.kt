/*
 * Turns a guide-to-top message into a GuideToTopDialog and passes it to OrderDialogManager, which
 * decides when it appears.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.bean.beans.GuideTopBean
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.core.ui.dialog.GuideToTopDialog

class GuideTopHandler : MessageProcessor.GuideTopProcessor {
    override fun show(data: GuideTopBean) {
        val dialog = GuideToTopDialog.newInstance(data)
        OrderDialogManager.show(dialog)
    }
}
