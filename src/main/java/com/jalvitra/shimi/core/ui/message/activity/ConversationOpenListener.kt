/*
 * Routes a tapped conversation. The four notice sender ids open SysMsgActivity for a result with
 * request code 10000 and pass the id as an extra. Any other target opens a private chat, and an
 * exception there is logged instead of thrown.
 */
package com.jalvitra.shimi.core.ui.message.activity

import android.content.Intent
import com.jalvitra.shimi.comn.bean.LocalConversation
import com.jalvitra.shimi.comn.constant.IntentParamKey
import com.jalvitra.shimi.comn.utils.LogUtils

/** 打开会话：系统通知进入系统消息页，其余进入私聊 */
private class ConversationOpenListener(
    private val activity: PrivateConversationActivity
) : (LocalConversation) -> Unit {
    override fun invoke(lmc: LocalConversation) {
        val targetId = lmc.conversation.targetId
        when (targetId) {
            "commentNoticeSender", "praiseNoticeSender", "systemNoticeSender", "friendNoticeSender" -> {
                val intent = Intent(activity, SysMsgActivity::class.java)
                intent.putExtra(IntentParamKey.SYS_MSG_ID.name, lmc.conversation.targetId)
                activity.startActivityForResult(intent, 10000)
            }
            else -> try {
                // A target id with an underscore counts as an IM id: "12_ab" gives toUserId 0 and
                // imId "12_ab", while "42" gives 42 and null. A non-numeric id without an
                // underscore makes toLong throw, which the catch below handles.
                val toUserId = if (lmc.targetId.contains("_")) 0L else lmc.targetId.toLong()
                val imId = if (lmc.targetId.contains("_")) lmc.targetId else null
                PrivateConversationActivity.start(
                    activity,
                    toUserId,
                    lmc.showUserInfo?.nickname ?: "",
                    headPic = lmc.showUserInfo?.headPic ?: "",
                    imUserId = lmc.showUserInfo?.imUserId ?: imId
                )
            } catch (e: Exception) {
                LogUtils.error("targetId\u5f02\u5e38" + lmc.conversation.targetId, e)
                e.printStackTrace()
            }
        }
    }
}
