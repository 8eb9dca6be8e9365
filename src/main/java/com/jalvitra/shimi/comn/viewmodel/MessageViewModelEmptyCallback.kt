/*
 * A Rong IM Boolean result callback whose success and error handlers discard their result.
 */
package com.jalvitra.shimi.comn.viewmodel

import io.rong.imlib.RongIMClient

/**
 * 什么都不干的回调
 */
internal class MessageViewModelEmptyCallback : RongIMClient.ResultCallback<Boolean>() {

    override fun onSuccess(b: Boolean?) {
    }

    override fun onError(errorCode: RongIMClient.ErrorCode?) {
    }
}
