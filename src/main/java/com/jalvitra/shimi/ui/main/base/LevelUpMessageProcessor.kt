/*
 * Handles level-up messages by first posting the bean to the default EventBus and then queuing a
 * level-up dialog through OrderDialogManager.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.base.BaseDialogFragment
import com.jalvitra.shimi.comn.bean.beans.UserUpLevelBean
import com.jalvitra.shimi.comn.manager.OrderDialogManager
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.core.ui.dialog.LevelUpDialog
import com.jalvitra.shimi.core.ui.dialog.LevelUpIntimateDialog
import org.greenrobot.eventbus.EventBus

/**
 * 升级消息处理器
 * 处理用户升级和亲密度升级消息
 */
class LevelUpMessageProcessor : MessageProcessor.LevelUpMessageHandler {
    /**
     * 处理升级消息
     * 根据升级类型显示不同的升级对话框
     */
    override fun handleLevelUp(data: UserUpLevelBean) {
        // 发布升级事件到EventBus
        EventBus.getDefault().post(data)

        // 根据升级类型创建相应的Dialog
        val dialog: BaseDialogFragment = if (data.levelType == "Intimate") {
            // Only a levelType exactly equal to "Intimate" picks the intimacy dialog. Any other
            // value, including a different casing, falls to the regular level dialog.
            LevelUpIntimateDialog.newInstance(data)
        } else {
            LevelUpDialog.newInstance(data)
        }

        // 通过 OrderDialogManager 显示Dialog
        OrderDialogManager.show(dialog)
    }
}
