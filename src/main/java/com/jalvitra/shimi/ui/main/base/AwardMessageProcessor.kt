package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.bean.beans.AwardDetail
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.ui.dialog.CommonAwardDialog

/**
 * 奖励消息处理器
 */
class AwardMessageProcessor : MessageProcessor.AwardMessageHandler {
    /**
     * 处理奖励消息
     * 显示奖励展示弹窗
     */
    override fun onAwardReceived(data: AwardDetail) {
        // 通过 OrderDialogManager 显示奖励Dialog
        OrderDialogManager.show(
            CommonAwardDialog.newInstance(data)
        )
    }
}
