/*
 * Builds a UserService through ApiClient.createService on each invocation of the lambda.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService

internal val UserServiceFactory: () -> UserService = { ApiClient.createService(UserService::class.java) }
