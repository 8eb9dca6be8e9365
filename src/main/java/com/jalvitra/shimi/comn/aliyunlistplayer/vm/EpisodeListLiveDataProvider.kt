/*
 * Each call creates a new MutableLiveData holding episode lists keyed by Int; it starts with no
 * value, so observers receive nothing until one is set.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.PlayletEpispdeBean

/**
 * 剧集列表
 */
internal object EpisodeListLiveDataProvider : Function0<MutableLiveData<Map<Int, List<PlayletEpispdeBean>>>> {
    override fun invoke(): MutableLiveData<Map<Int, List<PlayletEpispdeBean>>> {
        return MutableLiveData<Map<Int, List<PlayletEpispdeBean>>>()
    }
}
