/*
 * Builds a SocialApi service through ApiClient's createService each time it is invoked as a
 * no-argument function.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

object NetServiceFactory : () -> SocialApi {

    override fun invoke(): SocialApi {
        return ApiClient.createService(SocialApi::class.java)
    }
}
