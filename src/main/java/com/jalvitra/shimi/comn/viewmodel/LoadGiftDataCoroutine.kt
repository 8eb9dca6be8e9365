/*
 * Fetches gift details for a source type and ends the loading state. It pushes the returned beans
 * to BalanceUtils, then publishes the data and its bag-change flag. A returned user becomes the
 * sender of the current target user, if one is set.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.GiftDataDto
import com.jalvitra.shimi.comn.bean.forms.SourceTypeForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.utils.BalanceUtils

/**
 * 加载礼物数据协程
 */
internal suspend fun SendGiftViewModel.loadGiftDataCoroutine(sourceType: String?) {

    val dto: GiftDataDto = socialApi.fetchGiftDetails(SourceTypeForm(sourceType)).unwrapRoot()

    loadingLiveData.value = false
    BalanceUtils.instance.updateBeans(dto.beans)

    giftDataLiveData.value = dto
    bagChangeLiveData.value = dto.bagChange
    dto.user?.let { user -> targetUser.value?.sender = user }

}
