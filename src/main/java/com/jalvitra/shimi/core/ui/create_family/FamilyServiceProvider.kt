/*
 * Builds a SocialApi service through ApiClient on every invocation; nothing is cached here, so
 * each call creates it again.
 */
package com.jalvitra.shimi.core.ui.create_family

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

/**
 * 社交 API 服务提供者
 */
object FamilyServiceProvider : () -> SocialApi {
    override fun invoke(): SocialApi {
        return ApiClient.createService(SocialApi::class.java)
    }
}
