/*
 * Builds the HomeService network interface through ApiClient each time it is invoked.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.HomeService

internal object HomeServiceFactory : Function0<HomeService> {
    override fun invoke(): HomeService = ApiClient.createService(HomeService::class.java)
}
