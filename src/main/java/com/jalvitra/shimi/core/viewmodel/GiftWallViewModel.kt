package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.GiftWallInfo
import com.jalvitra.shimi.comn.bean.beans.PagerTab
import com.jalvitra.shimi.comn.commonviewmodel.BaseViewModel
import com.jalvitra.shimi.comn.constant.GiftPageConstants
import com.jalvitra.shimi.comn.ext.toSuccessData

/**
 * The gift wall screen's tabs and its header; the header is the gift wall tab's answer, which that tab
 * hands on here.
 */
class GiftWallViewModel : BaseViewModel() {
    private val tabList = MutableLiveData<ReactiveData<List<PagerTab>>>()
    private val giftWallInfo = MutableLiveData<GiftWallInfo>()

    fun tabListData(): LiveData<ReactiveData<List<PagerTab>>> = tabList

    fun giftWallInfoData(): MutableLiveData<GiftWallInfo> = giftWallInfo

    fun loadData() {
        tabList.value = listOf(
            PagerTab("礼物墙", GiftPageConstants.giftWall),
            PagerTab("礼物组", GiftPageConstants.giftGroup)
        ).toSuccessData()
    }
}
