package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

/**
 * Each call yields a new, empty list holder; observers see nothing until set.
 */
private object ChatMessageListLiveDataFactory : () -> MutableLiveData<List<ChatParseMessage>> {
    override fun invoke(): MutableLiveData<List<ChatParseMessage>> = MutableLiveData()
}
