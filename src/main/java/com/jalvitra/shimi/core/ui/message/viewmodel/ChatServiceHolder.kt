/*
 * Invoking ChatServiceHolder asks ApiClient.createService for a SocialApi client. The holder keeps
 * no reference to it, so any reuse across calls depends on ApiClient itself.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import com.jalvitra.shimi.comn.net.services.UserService

internal object ChatServiceHolder : Function0<SocialApi> {
    override fun invoke(): SocialApi = ApiClient.createService(SocialApi::class.java)
}

private val CHAT_SERVICE = lazy { ApiClient.createService(UserService::class.java) }
