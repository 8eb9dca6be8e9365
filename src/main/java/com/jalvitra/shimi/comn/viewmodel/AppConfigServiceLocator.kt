/*
 * A lambda that calls ApiClient.createService for an AppConfigApi each time it is invoked.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AppConfigApi

internal val AppConfigServiceLocator: () -> AppConfigApi = {
    ApiClient.createService(AppConfigApi::class.java)
}
