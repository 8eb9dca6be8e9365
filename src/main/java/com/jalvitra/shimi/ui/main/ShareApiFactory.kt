/*
 * Builds a ShareApi service through ApiClient.createService on each invocation of the lambda.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.ShareApi

internal val ShareApiFactory: () -> ShareApi = { ApiClient.createService(ShareApi::class.java) }
