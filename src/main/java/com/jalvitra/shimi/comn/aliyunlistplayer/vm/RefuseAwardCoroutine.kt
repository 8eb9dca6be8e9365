/*
 * Asks the service to refuse an ad award identified by an order-number form; the unwrapped result
 * is dropped, so only the call's completion matters.
 */
package com.jalvitra.shimi.comn.aliyunlistplayer.vm

import com.jalvitra.shimi.comn.bean.forms.OrderNoForm
import com.jalvitra.shimi.comn.ext.unwrapRoot

internal suspend fun PlayletPlayViewModel.refuseAwardCoroutine(orderNoForm: OrderNoForm) {
    val root = service.refuseAdAward(orderNoForm)
    root.unwrapRoot()
}
