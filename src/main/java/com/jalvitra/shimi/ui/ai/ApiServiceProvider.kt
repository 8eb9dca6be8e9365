/*
 * Returns the AiService built by ApiClient.createService whenever this function object is invoked.
 */
package com.jalvitra.shimi.ui.ai

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.AiService

object ApiServiceProvider : () -> AiService {
    override fun invoke(): AiService = ApiClient.createService(AiService::class.java)
}
