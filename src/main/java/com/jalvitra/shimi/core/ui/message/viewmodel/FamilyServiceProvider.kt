/*
 * Function object that asks ApiClient for a SocialApi service on each call, usable wherever a
 * SocialApi factory is expected.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

internal object FamilyServiceProvider : () -> SocialApi {
    override fun invoke(): SocialApi = ApiClient.createService(SocialApi::class.java)
}
