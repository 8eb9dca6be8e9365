package com.jalvitra.shimi.comn.viewmodel

/**
 * Takes the error from a failed hang-up and ignores it, leaving all state unchanged.
 */
internal object HangUpError { //Core_HangUpError: 挂断匿名语音异常收尾。

    //挂断失败时不做处理。
    suspend fun run(e: Throwable) {
    }

}
