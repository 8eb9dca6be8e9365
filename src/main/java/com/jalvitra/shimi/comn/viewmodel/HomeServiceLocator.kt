/*
 * A lambda that calls ApiClient.createService for a HomeService each time it is invoked.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.HomeService

internal val HomeServiceLocator: () -> HomeService = {
    ApiClient.createService(HomeService::class.java)
}
