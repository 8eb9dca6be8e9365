/*
 * Each invoke builds a new MutableLiveData for ChatParseMessage with no initial value, so separate
 * calls never share an instance.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

internal object ChatMessageLiveData :
    Function0<MutableLiveData<ChatParseMessage>> {
    override fun invoke(): MutableLiveData<ChatParseMessage> =
        MutableLiveData<ChatParseMessage>()
}
