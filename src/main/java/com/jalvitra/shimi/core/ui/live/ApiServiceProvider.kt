/*
 * Supplies a LiveRoomService by asking ApiClient to create one for that interface each time it is
 * invoked as a zero-argument function.
 */
package com.jalvitra.shimi.core.ui.live

import com.jalvitra.shimi.comn.locator.ApiClient
import com.jalvitra.shimi.comn.net.services.LiveRoomService
import kotlin.jvm.functions.Function0

private object ApiServiceProvider : Function0<LiveRoomService> {
    override fun invoke(): LiveRoomService = ApiClient.createService(LiveRoomService::class.java)
}
