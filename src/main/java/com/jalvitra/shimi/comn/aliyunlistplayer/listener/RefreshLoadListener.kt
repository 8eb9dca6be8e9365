/*
 * Two callbacks a list raises: refresh and load more.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.listener

interface RefreshLoadListener {
    /**
     * 刷新操作监听
     */
    fun onRefresh()

    /**
     * 加载更多操作监听
     */
    fun onLoadMore()
}
