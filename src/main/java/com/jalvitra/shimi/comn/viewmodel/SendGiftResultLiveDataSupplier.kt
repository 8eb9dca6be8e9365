/*
 * Each invocation returns a new, empty MutableLiveData for SendGiftResult values.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.SendGiftResult

object SendGiftResultLiveDataSupplier : () -> MutableLiveData<SendGiftResult> {
    override fun invoke(): MutableLiveData<SendGiftResult> = MutableLiveData()
}
