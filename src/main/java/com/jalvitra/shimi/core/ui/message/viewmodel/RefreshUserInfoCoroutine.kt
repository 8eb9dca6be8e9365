/*
 * Reloads the user's profile in a family from the social API. It pushes the profile to
 * groupUserInfo, the shared chat-room user-info view model and the chatUser fields. It then runs
 * the optional callback and last updates isFamilyMember.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.GroupUserInfo
import com.jalvitra.shimi.comn.bean.forms.FamilyIdForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.ViewModelManager

internal suspend fun GroupConversationViewModel.refreshUserInfoCoroutine(
    familyId: Long,
    callback: (() -> Unit)?
) {
    val groupInfo = socialApi.refreshFamilyMember(
        FamilyIdForm(familyId)
    ).unwrapRoot<GroupUserInfo>()
    groupUserInfo.value = groupInfo
    // familyId is filled in after the LiveData assignment, so observers notified by that
    // assignment can see the object before familyId is set.
    groupInfo.familyId = familyId
    ViewModelManager.getChatRoomUserInfoViewModel().updateUserInfo(groupInfo)
    chatUser.apply {
        this.nickname = groupInfo.nickname
        this.userId = groupInfo.userId
        this.sex = groupInfo.sex
        this.aliasName = groupInfo.aliasName
        this.age = groupInfo.age
        this.city = groupInfo.city
        this.familyRole = groupInfo.familyRole
        this.familyRolePic = groupInfo.familyRolePic
        this.charmLevel = groupInfo.charmLevel
        this.headPic = groupInfo.headPic
        this.headFrame = groupInfo.headFrame
        this.userLevel = groupInfo.userLevel
    }
    callback?.invoke()
    // A member only when myFamilyId is above zero, so 0 or a negative id means not a member; this
    // is set after the callback runs.
    isFamilyMember.value = groupInfo.myFamilyId > 0
}
