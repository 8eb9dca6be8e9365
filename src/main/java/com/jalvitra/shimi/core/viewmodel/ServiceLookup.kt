/*
 * Builds a HomeService through ApiClient each time it is invoked, serving as a provider function.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.HomeService

internal object ServiceLookup : () -> HomeService {
    override fun invoke(): HomeService {
        return ApiClient.createService(HomeService::class.java)
    }
}
