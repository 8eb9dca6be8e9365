/*
 * Shows a network retry toast for any failure except ResponseError, which is ignored here.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import com.jalvitra.shimi.comn.basic.ResponseError
import com.jalvitra.shimi.comn.utils.ToastUtils

suspend fun updateChatUpStatusErrorHandler(e: Throwable) {
    if (e !is ResponseError) {
        ToastUtils.show("网络异常，请重试~！")
    }
}
