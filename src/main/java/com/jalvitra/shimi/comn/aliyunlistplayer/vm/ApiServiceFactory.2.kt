package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.VideoService

internal val videoServiceFactory = object : () -> VideoService {
    // Each call asks ApiClient for a VideoService; nothing is cached here.
    override fun invoke(): VideoService = ApiClient.createService(VideoService::class.java)
}
