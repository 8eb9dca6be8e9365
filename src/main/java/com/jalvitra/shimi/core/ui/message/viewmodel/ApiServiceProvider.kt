package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

/**
 * API 服务提供者
 *
 * 提供社交相关的 API 接口
 *
 * @return SocialApi 社交 API 接口实例
 *
 * @see SocialApi
 * @see ApiClient
 */
internal object ApiServiceProvider : () -> SocialApi {
    /**
     * Each call asks ApiClient for a SocialApi; this object keeps no instance of its own.
     */
    override fun invoke(): SocialApi = ApiClient.createService(SocialApi::class.java)
}
