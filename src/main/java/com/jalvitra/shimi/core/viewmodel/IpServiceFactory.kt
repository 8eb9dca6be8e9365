/*
 * Builds the IpQueryService network interface through ApiClient each time it is invoked.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.IpQueryService

internal object IpServiceFactory : Function0<IpQueryService> {
    override fun invoke(): IpQueryService = ApiClient.createService(IpQueryService::class.java)
}
