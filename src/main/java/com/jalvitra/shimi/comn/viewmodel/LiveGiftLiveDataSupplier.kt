/*
 * Each invocation returns a new, empty MutableLiveData for LiveGiftDto, with no initial value.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto

object LiveGiftLiveDataSupplier : () -> MutableLiveData<LiveGiftDto> {
    override fun invoke(): MutableLiveData<LiveGiftDto> = MutableLiveData()
}
