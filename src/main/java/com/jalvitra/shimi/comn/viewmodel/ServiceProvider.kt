/*
 * Supplies an AppService by calling ApiClient.createService on every invocation.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AppService

object ServiceProvider : () -> AppService {
    override fun invoke(): AppService {
        return ApiClient.createService(AppService::class.java)
    }
}
