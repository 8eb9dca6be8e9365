/*
 * A zero-argument function object that builds the tag API service through ApiClient.
 */
package com.jalvitra.shimi.core.ui.tag_manager

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.TagApi

internal object TagPicServiceProvider : () -> TagApi {

    override fun invoke(): TagApi {

        // Nothing is cached in this object, so each invoke calls createService again.
        return ApiClient.createService(TagApi::class.java)
    }
}
