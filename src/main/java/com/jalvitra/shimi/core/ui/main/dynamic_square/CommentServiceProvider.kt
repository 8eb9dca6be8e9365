package com.jalvitra.shimi.core.ui.main.dynamic_square

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

// Creates the SocialApi through ApiClient.
internal object CommentServiceProvider : () -> SocialApi {
  /**
   * This object keeps no instance; each invoke calls ApiClient.createService again.
   */
  override fun invoke(): SocialApi = ApiClient.createService(SocialApi::class.java)
}
