package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

/**
 * Every invoke calls ApiClient.createService; callers wanting one instance must keep it.
 */
internal object ChatServiceHolder : Function0<SocialApi> {
    override fun invoke(): SocialApi = ApiClient.createService(SocialApi::class.java)
}
