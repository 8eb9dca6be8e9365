package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.bean.beans.NewUserGiftBean
import com.jalvitra.shimi.comn.ext.toSuccessData
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.SessionStore
import com.jalvitra.shimi.comn.utils.SpUtils

private suspend fun MainViewModel.runGetNewUserGift() =
    userService.newUserBag().toSuccessData<NewUserGiftBean>().let { bean ->
        if (bean.received == "False" && SessionStore.getSex() == "Male") {
            // Males see the gift only while received is exactly "False".
            newUserGiftLiveData.value = bean
        }
        // Females are gated by a stored per-user flag, not by received.
        if (SessionStore.getSex() == "Female" && !SpUtils.getBoolean2(ChatUtils.getNewUserKey(SessionStore.getUserId()), false)) {
            newUserGiftLiveData.value = bean
        }
        if (SessionStore.getSex() == "Male" && bean.received == "True") {
            SpUtils.putBoolean2(ChatUtils.getNewUserKey(SessionStore.getUserId()), true)
        }
    }
