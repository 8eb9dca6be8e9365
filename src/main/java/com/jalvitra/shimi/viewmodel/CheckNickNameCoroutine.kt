package com.jalvitra.shimi.viewmodel

import com.jalvitra.shimi.comn.bean.forms.NicknameForm
import com.jalvitra.shimi.comn.bean.forms.UpdateInformationForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * 校验昵称；通过后用当前头像和该昵称更新资料，没有头像时直接返回。
 */
suspend fun FillInformationViewModel.checkNickNameCoroutine(nickname: String) {
    userService.checkNickName(NicknameForm(nickname)).unwrapRoot()
    // This is set only after the nickname check call returns.
    loading.value = true
    updateCard(UpdateInformationForm().apply {
        // With no avatar, loading is reset and return leaves the whole function, so updateCard
        // is never called.
        headerPic.value?.let {
            headPic = it
            this.nickname = nickname
        } ?: run {
            loading.value = false
            return
        }
    })
}
