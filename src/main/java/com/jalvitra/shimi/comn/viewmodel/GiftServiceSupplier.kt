/*
 * Each invocation asks ApiClient.createService for a SocialApi implementation, acting as a
 * factory.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

object GiftServiceSupplier : () -> SocialApi {
    override fun invoke(): SocialApi = ApiClient.createService(SocialApi::class.java)
}
