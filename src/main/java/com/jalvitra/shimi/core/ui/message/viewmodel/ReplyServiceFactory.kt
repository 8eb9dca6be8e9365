/*
 * Obtains a SocialApi by calling ApiClient.createService each time it is invoked.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

internal object ReplyServiceFactory : () -> SocialApi {
    override fun invoke() = ApiClient.createService(SocialApi::class.java)
}
