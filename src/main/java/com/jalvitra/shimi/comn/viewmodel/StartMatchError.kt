/*
 * Handles a failed match start by returning the model's current state to WAIT.
 */
package com.jalvitra.shimi.comn.viewmodel

internal object StartMatchError { //Core_StartMatchError: 请求开始匹配失败。

    //失败后恢复为等待状态。
    suspend fun run(model: AnonymousVoiceViewModel) {
        model.changeCurrentState("WAIT")
    }

}
