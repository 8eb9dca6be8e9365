/*
 * File-private factory; each call asks ApiClient.createService for a UserService implementation.
 */
package com.jalvitra.shimi.core.ui.live

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService

/**
 * 用户 service 映射
 */
private object ServiceFactory : () -> UserService {
    override fun invoke() = ApiClient.createService(UserService::class.java)
}
