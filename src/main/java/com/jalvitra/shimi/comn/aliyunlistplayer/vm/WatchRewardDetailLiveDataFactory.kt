/*
 * Supplies a factory that creates a separate MutableLiveData of WatchVideoRewardDetailBean on
 * every call, starting with no value.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.WatchVideoRewardDetailBean

internal val mutableWatchRewardDetailLiveDataFactory = object : () -> MutableLiveData<WatchVideoRewardDetailBean> {
    override fun invoke(): MutableLiveData<WatchVideoRewardDetailBean> = MutableLiveData()
}
