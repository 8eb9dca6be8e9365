/*
 * Supplies a factory that returns a new, unset MutableLiveData of VideoInfoExBean on each call.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.VideoInfoExBean

internal val mutableVideoInfoExLiveDataFactory = object : () -> MutableLiveData<VideoInfoExBean> {
    override fun invoke(): MutableLiveData<VideoInfoExBean> = MutableLiveData()
}
