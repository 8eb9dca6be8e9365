package com.jalvitra.shimi.comn.interfaces.routerservice

/**
 * 信息流(banner)广告回调
 */
interface AdBannerListener {
    // 用户点了广告的关闭按钮；广告视图仍留在容器里，由调用方移除
    fun onClose()
}
