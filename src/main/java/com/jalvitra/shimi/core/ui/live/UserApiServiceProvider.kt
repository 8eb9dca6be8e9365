/*
 * Each invoke asks ApiClient.createService for a SocialApi; this object keeps no instance itself.
 */
package com.jalvitra.shimi.core.ui.live

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

private val UserApiServiceProvider = object : Function0<SocialApi> {

    override fun invoke(): SocialApi = ApiClient.createService(SocialApi::class.java)
}
