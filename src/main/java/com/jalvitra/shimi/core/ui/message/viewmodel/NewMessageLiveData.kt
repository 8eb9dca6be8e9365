/*
 * Works as a singleton function object for a () -> MutableLiveData factory, so each caller gets
 * its own holder that starts with no value.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

/**
 * 每次调用创建一个新的 ChatParseMessage MutableLiveData。
 */
object NewMessageLiveData : () -> MutableLiveData<ChatParseMessage> {
    override fun invoke(): MutableLiveData<ChatParseMessage> = MutableLiveData()
}
