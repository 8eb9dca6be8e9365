/*
 * Factory that builds a LiveRoomService through ApiClient.createService on each call.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.LiveRoomService

private object LiveRoomServiceProvider : () -> LiveRoomService {
    override fun invoke(): LiveRoomService = ApiClient.createService(LiveRoomService::class.java)
}
