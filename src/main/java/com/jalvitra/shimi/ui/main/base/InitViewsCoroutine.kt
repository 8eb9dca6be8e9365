package com.jalvitra.shimi.ui.main.base

import com.jalvitra.shimi.comn.manager.ADConfigManager

internal class InitViewsCoroutine {

    // 加载广告配置
    suspend fun load() {
        ADConfigManager.getADConfig()
    }
}
