/*
 * Provides two no-argument factories for VideoService, a singleton object and a lambda value; both
 * hand each call straight to ApiClient.createService with the VideoService class.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.locator.di
import com.jalvitra.shimi.comn.net.services.VideoService

internal object ApiServiceFactory : Function0<VideoService> {
    override fun invoke(): VideoService = com.jalvitra.shimi.comn.locator.ApiClient.createService(VideoService::class.java)
}

internal val videoServiceFactory = object : () -> VideoService {
    override fun invoke(): VideoService = ApiClient.createService(VideoService::class.java)
}
