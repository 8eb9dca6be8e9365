/*
 * Builds a suspend task on SendGiftViewModel that fetches either a friend card or a family member
 * card. It stamps the card with the family id and the fetch time. It then publishes the card in
 * order to groupUserLiveData, the gift target's receiver, UserIdMapper and the chat room user info
 * view model.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.ChatUser
import com.jalvitra.shimi.comn.bean.forms.FamilyUserIdForm
import com.jalvitra.shimi.comn.bean.forms.FriendIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.UserIdMapper
import com.jalvitra.shimi.comn.manager.ViewModelManager

// familyId 为 0 时查询好友资料，否则查询家族成员资料
internal fun SendGiftViewModel.queryUserInfoTask(familyId: Long, targetId: Long): suspend () -> Unit = {
    val groupUser = if (familyId == 0L) {
        socialApi.fetchChatUserCard(FriendIdForm(targetId)).unwrapRoot()
    } else {
        socialApi.fetchFamilyUserCard(
            FamilyUserIdForm(familyId, targetId)
        ).unwrapRoot()
    }.apply {
        // Overwrites familyId on the fetched card, so a friend lookup stores 0 and a family lookup
        // stores the queried id; createTime records the local fetch moment in milliseconds.
        this.familyId = familyId
        this.createTime = System.currentTimeMillis()
    }
    groupUserLiveData.value = groupUser

    targetUser.value?.receiver = groupUser.run { ChatUser(userId, nickname, headPic, headFrame, sex) }

    UserIdMapper.bindUserId(groupUser.userId, groupUser.imUserId)
    ViewModelManager.getChatRoomUserInfoViewModel().updateUserInfo(groupUser)
}
