/*
 * Supplies a new, empty MutableLiveData of ChatParseMessage on each call, so no two callers share
 * one holder.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.message.ChatParseMessage

private object ChatMessageHolderLiveDataFactory : () -> MutableLiveData<ChatParseMessage> {
    override fun invoke(): MutableLiveData<ChatParseMessage> = MutableLiveData()
}
