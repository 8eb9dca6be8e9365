/*
 * Calls socialApi.enterFamily, unwraps the reply into a FamilyEnterBean and spreads it across the
 * view model: the user, family, tool, result and free-gift LiveData, the chat-room user-info view
 * model, chatUser, red packets, the search flag, MessageManager and BalanceUtils. If the request
 * or the unwrap throws, nothing after it runs, so no partial state is written. The LiveData writes
 * use value, so this must resume on the main thread.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.bean.beans.FamilyEnterBean
import com.jalvitra.shimi.comn.bean.forms.FamilyEnterForm
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.FamilyManager
import com.jalvitra.shimi.comn.manager.MessageManager
import com.jalvitra.shimi.comn.manager.ViewModelManager
import com.jalvitra.shimi.comn.utils.BalanceUtils

/**
 * FamilyEnterRequest
 *
 * - 标记族群加载完成，并保存当前族群ID
 * - 更新族群用户信息
 * - 保存用户信息
 * - 更新族群信息
 * - 数据更新到UI
 * - 更新会话用户信息
 * - 余额更新
 */
internal suspend fun GroupConversationViewModel.FamilyEnterRequest(
    familyId: Long,
    familyCode: String
) {
    val response = socialApi.enterFamily(FamilyEnterForm(familyId, familyCode, imUserId))
    val enterBean = response.unwrapRoot<FamilyEnterBean>(intArrayOf(1601, 1602))
    // Reached only on success; when an exception is thrown the loading flag is not cleared here.
    setFamilyLoading(false)
    FamilyManager.setCurrentFamilyId(enterBean.familyInfo.familyId)
    //更新族群用户信息
    userInfoLiveData.value = enterBean.userInfo
    enterBean.userInfo.let { userInfo ->
        //保存用户信息
        userInfo.familyId = enterBean.familyInfo.familyId
        // Stamped with the device clock in milliseconds.
        userInfo.createTime = System.currentTimeMillis()
        ViewModelManager.getChatRoomUserInfoViewModel().updateUserInfo(userInfo)
    }
    //更新族群信息
    familyInfoLiveData.value = enterBean.familyInfo
    //数据更新到UI
    resultLiveData.value = enterBean.toSuccessData()
    moreToolLiveData.value = enterBean.moreToolInfo
    //更新会话用户信息
    chatUser.apply {
        // PicMessageSender later wraps chatUser in TotalUserInfo, so messages sent afterwards
        // carry these copied fields.
        userId = enterBean.userInfo.userId
        nickname = enterBean.userInfo.nickname
        sex = enterBean.userInfo.sex
        aliasName = enterBean.userInfo.aliasName
        age = enterBean.userInfo.age
        city = enterBean.userInfo.city
        familyRole = enterBean.userInfo.familyRole
        familyRolePic = enterBean.userInfo.familyRolePic
        charmLevel = enterBean.userInfo.charmLevel
        headPic = enterBean.userInfo.headPic
        headFrame = enterBean.userInfo.headFrame
        userLevel = enterBean.userInfo.userLevel
        badgesPic = enterBean.userInfo.badgesPic
    }
    MessageManager.updateLastFamilyId(enterBean.lastFamilyId)
    // For example, myFamilyId 0 gives false and also clears family state, while 12 gives true.
    hasFamilyLiveData.value = enterBean.userInfo.myFamilyId > 0
    if (enterBean.userInfo.myFamilyId <= 0) {
        clearFamilyState()
    }
    setRedPacketList(enterBean.redPacketList)
    handleFreeGift(enterBean.freeGiftInfo)
    freeGiftLiveData.value = enterBean.freeGiftInfo
    // Case-sensitive: only "True" enables search; "true" gives false.
    setOpenChatSearch(enterBean.openChatSearch == "True")
    //余额更新
    BalanceUtils.updateBeans(enterBean.beans)
}
