/*
 * Waits 1.5 seconds, then passes the touch type and value to the navigation helper; cancelling the
 * coroutine during the wait skips the jump.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.beans.TouchOpenInfo
import com.jalvitra.shimi.comn.helper.NavigationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TouchOpenDelay(private val info: TouchOpenInfo) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(1500)
        NavigationHelper.handleTouchJump(info.touchType, info.touchValue)
    }

}
