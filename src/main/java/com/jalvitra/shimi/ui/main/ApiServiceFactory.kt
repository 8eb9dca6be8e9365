/*
 * Builds a UserService through ApiClient, usable wherever a no-argument UserService factory
 * function is expected.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService

object ApiServiceFactory : () -> UserService {
    override fun invoke(): UserService = ApiClient.createService(UserService::class.java)
}
