/*
 * Builds the SocialApi client through ApiClient each time the provider function is invoked.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

object ChatUpServiceProvider : () -> SocialApi {
    override fun invoke(): SocialApi {
        return ApiClient.createService(SocialApi::class.java)
    }
}
