/*
 * Each invoke builds a new MutableLiveData of ChatParseMessage, starting empty, so separate calls
 * never share one holder.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

internal object ParsedMessageLiveData :
    Function0<MutableLiveData<ChatParseMessage>> {
    override fun invoke(): MutableLiveData<ChatParseMessage> =
        MutableLiveData<ChatParseMessage>()
}
