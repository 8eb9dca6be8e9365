/*
 * Supplies TagApi by calling ApiClient.createService on every invocation; this object caches
 * nothing.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.TagApi

/**
 * Tag API 服务提供者。
 *
 * 每次调用都通过服务注册表创建 TagApi 实例。
 */
object TagApiServiceProvider : () -> TagApi {

    override fun invoke(): TagApi =
    ApiClient.createService(TagApi::class.java)

}
