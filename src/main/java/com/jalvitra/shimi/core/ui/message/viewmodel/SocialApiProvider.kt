/*
 * Supplies SocialApi instances through a callable singleton object.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

object SocialApiProvider : () -> SocialApi {
    /**
     * Each call delegates to ApiClient; this object keeps no instance itself.
     */
    override fun invoke() = ApiClient.createService(SocialApi::class.java)
}
