/*
 * Can be passed wherever a suspend () -> Unit completion is required.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

/**
 * 发送群消息时使用的空回调。
 */
class SendMsgCompletion : suspend () -> Unit {

    override suspend fun invoke() {
    }

}
