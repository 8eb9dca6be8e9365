/*
 * Function0 that obtains a UserService implementation by passing the UserService interface class
 * to ApiClient.createService on every invoke.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.UserService
import kotlin.jvm.functions.Function0

object UserServiceProvider : Function0<UserService> {

	override fun invoke(): UserService = ApiClient.createService(UserService::class.java)

}
