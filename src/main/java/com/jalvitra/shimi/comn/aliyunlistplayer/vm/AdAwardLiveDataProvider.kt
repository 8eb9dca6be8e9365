/*
 * Each call returns a new, empty MutableLiveData of AdAward, so this object acts as a
 * zero-argument factory and holds no state itself.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.AdAward

/**
 * 广告奖励
 */
internal object AdAwardLiveDataProvider : Function0<MutableLiveData<AdAward>> {
    override fun invoke(): MutableLiveData<AdAward> {
        return MutableLiveData<AdAward>()
    }
}
