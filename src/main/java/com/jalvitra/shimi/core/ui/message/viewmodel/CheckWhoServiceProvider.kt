/*
 * Creates a ChatGuideService client through ApiClient on each invocation, for places that expect a
 * provider function.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.ChatGuideService

/**
 * 初始化服务：聊天引导（查看访客） */
object CheckWhoServiceProvider : () -> ChatGuideService {
    override fun invoke(): ChatGuideService {
        return ApiClient.createService(ChatGuideService::class.java)
    }
}
