/*
 * Reacts to a private-chat message result by showing an in-app top banner for the matched user.
 * Only action code 2 has an effect, and every other action is ignored. The banner opens the
 * private chat identified by the user's id.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.message.TopPushCommonBean
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.manager.TopDialogManager
import com.jalvitra.shimi.comn.utils.device.VibrateHelper
import io.rong.imlib.model.Message
import com.jalvitra.shimi.comn.utils.SharedPrefs

internal class PrivateChatPushCallback(
    private val user: ChatUser,
) : (Int, Message) -> Unit {
    override fun invoke(action: Int, message: Message) {
        if (action == 2) {
            val topPushCommonBean = TopPushCommonBean(
                pic = user.headPic,
                title = "缘分匹配",
                content = "已为你主动搭讪对方",
                touchType = "PrivateChat",
                touchValue = user.userId.toString(),
                touchText = "去看看",
            )
            // Vibration is on when the "Msg_Vibrate" preference has never been saved.
            if (SharedPrefs.loadBoolean("Msg_Vibrate", true)) {
                VibrateHelper.vibrate(200, CommonInit.instance.context)
            }
            TopDialogManager.showCommonTopDialog(topPushCommonBean)
        }
    }
}
