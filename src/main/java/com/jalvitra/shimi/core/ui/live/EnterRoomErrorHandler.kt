/*
 * Turns a failure from entering a room into view-model state. It logs the stack trace and sets
 * room status to 3. A ResponseError then posts the localized system-error string, and any other
 * error is toasted and raises the enter-failed flag.
 */
package com.jalvitra.shimi.core.ui.live

import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.init.CommonInit
import com.jalvitra.shimi.comn.utils.ToastUtils
import com.jalvitra.shimi.core.R

private class EnterRoomErrorHandler(private val model: PlayerViewModel) {
    fun handle(throwable: Throwable) {
        throwable.printStackTrace()
        // Writing value directly means handle must run on the main thread.
        model.roomStatus().value = 3
        if (throwable is ResponseError) {
            model.errorMessage().value = CommonInit.instance.application.resources.getString(R.string.system_error)
        } else {
            ToastUtils.show(throwable.message)
            model.enterFailed().value = true
        }
    }
}
