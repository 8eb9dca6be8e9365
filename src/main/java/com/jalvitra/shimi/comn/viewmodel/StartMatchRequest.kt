/*
 * Asks the server to start anonymous matching. No form is sent, and the unwrapped result is
 * discarded.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.ext.unwrapRoot

internal object StartMatchRequest { //Core_StartMatchRequest: 请求开始匹配。

    suspend fun run(model: AnonymousVoiceViewModel) {
        model.socialService.startAnonymousMatch().unwrapRoot<Any>()
    }

}
