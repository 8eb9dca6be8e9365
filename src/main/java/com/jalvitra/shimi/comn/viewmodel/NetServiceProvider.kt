/*
 * Stateless provider; every call asks ApiClient.createService for a PostService implementation.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.PostService

object NetServiceProvider : () -> PostService {
    override fun invoke() = ApiClient.createService(PostService::class.java)
}
