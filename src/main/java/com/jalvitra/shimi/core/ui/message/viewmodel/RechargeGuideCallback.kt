/*
 * Handles the chat tap in AIChatRechargeGuideDialog by opening a robot private conversation from
 * the bean. robotId serves as both the peer id and the string robotId, and a null nickname or head
 * picture becomes an empty string.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.fragment.app.FragmentActivity
import com.jalvitra.shimi.comn.bean.beans.AIChatRechargeGuideBean
import com.jalvitra.shimi.core.ui.dialog.AIChatRechargeGuideDialog
import com.jalvitra.shimi.core.ui.message.activity.PrivateConversationActivity

class RechargeGuideCallback(val activity: FragmentActivity) : AIChatRechargeGuideDialog.AIGuideChatListener {
    override fun onChatClick(bean: AIChatRechargeGuideBean) {
        val robotId = bean.robotId
        PrivateConversationActivity.start(
            activity, robotId, bean.nickName ?: "", headPic = bean.headPic ?: "",
            robotId = robotId.toString(), isRobot = true
        )
    }
}
