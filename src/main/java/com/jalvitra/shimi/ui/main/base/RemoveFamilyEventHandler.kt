/*
 * Handles a family-removal message by showing a toast to users who are not the leader, then
 * posting a chat-room refresh and the original event on the default EventBus.
 */
package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.bean.beans.RemoveFamilyEvent
import com.jalvitra.shimi.comn.bean.events.ChatRoomRefreshEvent
import com.jalvitra.shimi.comn.message_dispatch.MessageProcessor
import com.jalvitra.shimi.comn.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import com.jalvitra.shimi.comn.utils.UserSession

internal class RemoveFamilyEventHandler : MessageProcessor.RemoveFamilyEventProcessor {
    override fun onMessage(data: RemoveFamilyEvent) {
        // 当前用户不是族长时提示家族已解散，随后刷新聊天室
        if (data.leaderId != UserSession.getUserId()) {
            ToastUtils.show("该家族已被族长解散")
        }
        // Both posts happen for the leader as well. The refresh event is posted before the removal
        // event itself is re-posted.
        EventBus.getDefault().post(ChatRoomRefreshEvent())
        EventBus.getDefault().post(data)
    }
}
