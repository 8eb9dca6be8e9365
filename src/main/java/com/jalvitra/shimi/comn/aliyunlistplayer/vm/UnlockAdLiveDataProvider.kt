/*
 * Each call creates a new, empty MutableLiveData of UnlockAdBean, so every caller that invokes it
 * gets its own instance.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.UnlockAdBean

/**
 * 广告解锁
 */
internal object UnlockAdLiveDataProvider : Function0<MutableLiveData<UnlockAdBean>> {
    override fun invoke(): MutableLiveData<UnlockAdBean> {
        return MutableLiveData<UnlockAdBean>()
    }
}
