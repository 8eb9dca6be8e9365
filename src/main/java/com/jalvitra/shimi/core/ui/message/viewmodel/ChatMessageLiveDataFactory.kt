/*
 * Each invocation builds its own empty MutableLiveData for ChatParseMessage values, with no
 * initial value set.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

private object ChatMessageLiveDataFactory : () -> MutableLiveData<ChatParseMessage> {
    override fun invoke(): MutableLiveData<ChatParseMessage> = MutableLiveData()
}
