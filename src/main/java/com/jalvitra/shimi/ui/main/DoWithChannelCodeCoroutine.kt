/*
 * Checks a share code through shareService, passing codes -1 and 501 to unwrapRoot; a null result
 * skips everything, and a non-empty touchType sends touchType and touchValue to NavigationHelper.
 */
package com.jalvitra.shimi.ui.main

import com.jalvitra.shimi.comn.bean.beans.CopyCodeCallbackInfo
import com.jalvitra.shimi.comn.bean.forms.ShareCodeForm
import com.jalvitra.shimi.comn.ext.unwrapRoot
import com.jalvitra.shimi.comn.helper.NavigationHelper

internal suspend fun MainViewModel.runDoWithChannelCode(shareCode: String) =
    shareService.checkShareCode(ShareCodeForm(shareCode))
        .unwrapRoot<CopyCodeCallbackInfo?>(intArrayOf(-1, 501))
        ?.let { info ->
            if (info.touchType.isNotEmpty()) {
                NavigationHelper.handleTouchJump(info.touchType, info.touchValue)
            }
        }
