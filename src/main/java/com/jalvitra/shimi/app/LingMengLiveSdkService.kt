package com.jalvitra.shimi.app

import com.alibaba.android.arouter.facade.annotation.Route
import com.jalvitra.shimi.comn.database.table.Session
import com.jalvitra.shimi.comn.interfaces.routerservice.LiveSdkService
import standin.live.LiveRoomSdk

/**
 * The live SDK's provider, as its module registers it: the SDK stand-in (stubs `standin/live`) under the app's
 * `LiveSdkService` interface, which the stubs module can't see; route-tables.sh puts it at its path and type.
 */
@Route(path = "/lingmeng_sdk/service/LingMengLiveSdkService")
class LingMengLiveSdkService : LiveRoomSdk(), LiveSdkService {
    override fun updateSession(session: Session) = keepSession(session.liveSessionId)
}
