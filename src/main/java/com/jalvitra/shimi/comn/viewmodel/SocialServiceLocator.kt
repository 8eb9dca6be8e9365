/*
 * A lambda that calls ApiClient.createService for a SocialApi each time it is invoked.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

internal val SocialServiceLocator: () -> SocialApi = {
    ApiClient.createService(SocialApi::class.java)
}
