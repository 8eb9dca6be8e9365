/*
 * Builds a UserService through ApiClient on every invocation; nothing is cached here.
 */
package com.jalvitra.shimi.core.ui.create_family

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService

/**
 * 用户 API 服务提供者
 */
object HomeTownServiceProvider : () -> UserService {
    override fun invoke(): UserService {
        return ApiClient.createService(UserService::class.java)
    }
}
