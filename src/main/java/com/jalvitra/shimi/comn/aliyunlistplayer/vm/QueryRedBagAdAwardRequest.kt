/*
 * Requests the ad award for an order, then applies the red bag reward, sets the reward audio URL
 * and refreshes playlet state.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.bean.beans.AdAward
import com.jalvitra.shimi.comn.bean.beans.WatchVideoRewardDetailBean
import com.jalvitra.shimi.comn.bean.forms.OrderNoForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.manager.AppConfigManager

/**
 * 请求广告奖励
 **/
private suspend fun PlayletPlayViewModel.QueryRedBagAdAwardRequest(formId: OrderNoForm, redBagInfo: WatchVideoRewardDetailBean) {
    // The unwrapped award is discarded; only the request's completion matters.
    service.getAdAward(formId).unwrapRoot<AdAward>()
    handleRedBagReward(redBagInfo)
    // Null when no app config is loaded.
    redBagAudioUrl.value = AppConfigManager.appConfig?.videoRPMultipleReceiveAudioUrl
    refreshPlayletState()
}
