/*
 * Turns each award-detail message from the message dispatcher into an award list dialog built from
 * that data, and passes the dialog to OrderDialogManager to show.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.bean.beans.AwardDetailList
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.ui.dialog.CommonAwardListDialog

class AwardListProcessor : MessageProcessor.AwardDetailListHandler {
    override fun onAwardDetail(data: AwardDetailList) {
        OrderDialogManager.show(CommonAwardListDialog.newInstance(data))
    }

}
