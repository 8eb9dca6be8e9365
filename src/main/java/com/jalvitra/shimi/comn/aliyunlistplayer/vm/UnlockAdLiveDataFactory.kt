package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData

import com.jalvitra.shimi.comn.bean.beans.UnlockAdBean

/**
 * 解锁广告观看机制
 **/
val unlockAdData by lazy { MutableLiveData<UnlockAdBean>() }
