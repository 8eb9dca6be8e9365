/*
 * Suspending action that waits two seconds, then sends the template through the view model to the
 * template's friendId.
 */
package com.jalvitra.shimi.comn.viewmodel

import com.jalvitra.shimi.comn.bean.TplBean
import kotlinx.coroutines.delay

class DelayedTplSendAction(
    private val model: BanNiViewModel,
    private val tpl: TplBean
) {
    suspend operator fun invoke() {
        delay(2000)
        model.sendTplMessage(tpl.friendId, tpl)
    }
}
