package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.SocialApi

/**
 * 朋友接口
 */
internal val createSocialApi: () -> SocialApi = {
    ApiClient.createService(SocialApi::class.java)
}
