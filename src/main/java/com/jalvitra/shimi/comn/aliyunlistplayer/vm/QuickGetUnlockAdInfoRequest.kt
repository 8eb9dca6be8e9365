/*
 * Fetches lock info for a video, sets the ad retry limit from its timeout, and publishes the
 * result to unlockAdData.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.bean.beans.UnlockAdBean
import com.jalvitra.shimi.comn.bean.forms.FavoriteForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.ADConfigManager

private suspend fun PlayletPlayViewModel.QuickGetUnlockAdInfoRequest(videoId: Int) {
    // A null result sets the retry limit to 5 and publishes null.
    val bean = service.getUserVideoLockInfo(FavoriteForm(videoId)).unwrapRoot<UnlockAdBean>()
    //拦截配置
    ADConfigManager.maxRetryCount = bean?.loadTimeout ?: 5

    unlockAdData.value = bean
}
