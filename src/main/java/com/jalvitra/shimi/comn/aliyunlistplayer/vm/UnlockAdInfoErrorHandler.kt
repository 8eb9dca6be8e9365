/*
 * Passes only ResponseError failures to NavigationHelper.handleBusiError; any other throwable is
 * silently dropped.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.helper.NavigationHelper

internal suspend fun PlayletPlayViewModel.unlockAdInfoErrorHandler(t: Throwable) {
    when (t) {
        is ResponseError -> {
            NavigationHelper.handleBusiError(t)
        }
    }
}
