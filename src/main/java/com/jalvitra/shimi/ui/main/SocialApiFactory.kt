/*
 * Builds a SocialApi service through ApiClient.createService on each invocation.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.net.services.SocialApi

internal val SocialApiFactory: () -> SocialApi = { com.jalvitra.shimi.comn.locator.ApiClient.createService(SocialApi::class.java) }
