/*
 * Creates a SocialApi service through ApiClient each time it is invoked as a no-argument factory.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

internal object SocialApiFactory : () -> SocialApi {

    override fun invoke(): SocialApi = ApiClient.createService(SocialApi::class.java)

}
