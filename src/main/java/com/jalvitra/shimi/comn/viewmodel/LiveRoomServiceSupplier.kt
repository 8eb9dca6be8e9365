/*
 * Each invocation asks ApiClient.createService for a LiveRoomService implementation, acting as a
 * factory for callers.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.LiveRoomService

object LiveRoomServiceSupplier : () -> LiveRoomService {
    override fun invoke(): LiveRoomService = ApiClient.createService(LiveRoomService::class.java)
}
