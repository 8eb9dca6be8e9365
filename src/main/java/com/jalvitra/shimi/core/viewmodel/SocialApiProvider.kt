/*
 * Function0 that obtains a SocialApi implementation by passing the SocialApi interface class to
 * ApiClient.createService on every invoke.
 */
package com.jalvitra.shimi.core.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi
import kotlin.jvm.functions.Function0

object SocialApiProvider : Function0<SocialApi> {

	override fun invoke(): SocialApi = ApiClient.createService(SocialApi::class.java)

}
