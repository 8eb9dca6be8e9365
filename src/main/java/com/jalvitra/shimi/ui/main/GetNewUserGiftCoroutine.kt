/*
 * Loads the new-user gift bag and decides from the session sex and a per-user stored flag whether
 * to publish it to newUserGiftLiveData.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.bean.beans.NewUserGiftBean
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.ChatUtils
import com.jalvitra.shimi.comn.utils.UserSession
import com.jalvitra.shimi.comn.utils.SharedPrefs

internal suspend fun MainViewModel.runGetNewUserGift() =
    userService.newUserBag().unwrapRoot<NewUserGiftBean>().let { bean ->
        if (bean.received == "False" && UserSession.getSex() == "Male") {
            newUserGiftLiveData.value = bean
        }
        // Female users see the bag whenever the per-user flag is unset, whatever received says;
        // nothing here sets their flag.
        if (UserSession.getSex() == "Female" && !SharedPrefs.loadBoolean(ChatUtils.getNewUserKey(UserSession.getUserId()), false)) {
            newUserGiftLiveData.value = bean
        }
        if (UserSession.getSex() == "Male" && bean.received == "True") {
            SharedPrefs.saveBoolean(ChatUtils.getNewUserKey(UserSession.getUserId()), true)
        }
    }
