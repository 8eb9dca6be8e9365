/*
 * Singleton function object; every call returns a fresh, empty MutableLiveData of ChatGift.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.ChatGift

object ChatGiftLiveDataFactory : () -> MutableLiveData<ChatGift> {
    override fun invoke(): MutableLiveData<ChatGift> = MutableLiveData()
}
