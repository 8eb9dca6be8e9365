package com.jalvitra.shimi.core.ui.main.dynamic_square

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.PostService

// Creates the PostService through ApiClient.
internal object DynamicServiceProvider : () -> PostService {
  /**
   * This object keeps no instance; each invoke calls ApiClient.createService again.
   */
  override fun invoke(): PostService = ApiClient.createService(PostService::class.java)
}
