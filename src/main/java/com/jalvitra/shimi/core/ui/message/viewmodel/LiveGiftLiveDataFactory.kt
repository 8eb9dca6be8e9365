/*
 * Returns a fresh, empty MutableLiveData of LiveGiftDto each time it is invoked.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.bean.beans.LiveGiftDto

private object LiveGiftLiveDataFactory : () -> MutableLiveData<LiveGiftDto> {
    override fun invoke(): MutableLiveData<LiveGiftDto> = MutableLiveData()
}
