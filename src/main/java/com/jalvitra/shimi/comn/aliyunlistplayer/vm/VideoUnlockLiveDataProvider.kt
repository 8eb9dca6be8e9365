/*
 * Each call creates a new, empty MutableLiveData of VideoUnlockBean, so every caller that invokes
 * it gets its own instance.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.VideoUnlockBean

/**
 * 视频解锁
 */
internal object VideoUnlockLiveDataProvider : Function0<MutableLiveData<VideoUnlockBean>> {
    override fun invoke(): MutableLiveData<VideoUnlockBean> {
        return MutableLiveData<VideoUnlockBean>()
    }
}
