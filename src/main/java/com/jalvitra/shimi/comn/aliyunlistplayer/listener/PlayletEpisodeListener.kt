package com.jalvitra.shimi.comn.aliyunlistplayer.listener

import com.jalvitra.shimi.comn.bean.beans.PlayletEpispdeBean

/**
 * 定义一个接口，用于处理短剧剧集选择事件
 */
interface PlayletEpisodeListener {
    /**
     * 当用户选择一个剧集时触发的方法。
     * @param params 选中的剧集对象。
     */
    fun onEpisodeSelected(params: PlayletEpispdeBean)
}
