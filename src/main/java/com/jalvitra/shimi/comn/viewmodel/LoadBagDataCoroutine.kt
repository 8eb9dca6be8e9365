/*
 * Fetches the gift bag, marks every entry as a bag item, publishes it as the gift list and then
 * clears the bag-change flag.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto
import com.jalvitra.shimi.comn.ext.unwrapRoot

/**
 * 加载背包数据协程
 */
internal suspend fun SendGiftViewModel.loadBagDataCoroutine() {
    val bag: List<LiveGiftDto> = socialApi.fetchGiftBag().unwrapRoot()
    bag.forEach { it.bag = true }
    (giftListLiveData as MutableLiveData<List<LiveGiftDto>>).value = bag
    bagChangeLiveData.value = false
}
