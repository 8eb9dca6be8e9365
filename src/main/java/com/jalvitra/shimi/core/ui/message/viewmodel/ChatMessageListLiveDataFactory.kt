/*
 * Supplies a new MutableLiveData for a list of ChatParseMessage on each invoke, and it starts with
 * no value.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

object ChatMessageListLiveDataFactory : () -> MutableLiveData<List<ChatParseMessage>> {
    override fun invoke(): MutableLiveData<List<ChatParseMessage>> = MutableLiveData()
}
