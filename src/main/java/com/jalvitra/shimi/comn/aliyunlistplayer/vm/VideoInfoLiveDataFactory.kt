/*
 * Supplies a factory that returns a new, unset MutableLiveData of VideoInfoBean on each call.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.VideoInfoBean

internal val mutableVideoInfoLiveDataFactory = object : () -> MutableLiveData<VideoInfoBean> {
    override fun invoke(): MutableLiveData<VideoInfoBean> = MutableLiveData()
}
