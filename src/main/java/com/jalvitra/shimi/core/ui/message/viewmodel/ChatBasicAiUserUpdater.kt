/*
 * Syncs the stored chat partner with a conversation bean. It copies the intimacy level and count
 * and the current user's id onto the friend user, then compares the result with the stored row by
 * string form. Only when they differ does it write the user to the chat user table and post a
 * user-info change event.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.ConversationBasicBean
import com.jalvitra.shimi.comn.bean.beans.UserInfoChangeResult
import com.jalvitra.shimi.comn.database.HuanQueDatabase
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.UserSession

internal class ChatBasicAiUserUpdater(private val bean: ConversationBasicBean) {

    suspend fun update() {
        val chatUser = bean.friendUser
        chatUser.intimateLevel = bean.intimate.intimateLevel
        chatUser.intimateNum = bean.intimate.intimateNum
        chatUser.mineUserId = UserSession.getUserId()
        val old = HuanQueDatabase.getInstance().chatUserDao().querySingleUser(chatUser.userId)
        // A missing row is compared as an empty string, so a first sighting is normally inserted.
        if (chatUser.toString() != (old?.toString() ?: "")) {
            HuanQueDatabase.getInstance().chatUserDao().insert(chatUser)
            //通知，ai改变了
            val changeUser = UserInfoChangeResult(chatUser.userId)
            ViewModelManager.banNiViewModel.userInfoChange.postValue(
                changeUser.toSuccessData()
            )
        }
    }

}
