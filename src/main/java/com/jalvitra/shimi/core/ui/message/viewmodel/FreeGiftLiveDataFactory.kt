/*
 * Each invoke returns a new, empty MutableLiveData holding ReactiveData of FreeGiftInfo, so no
 * instance is shared between calls.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalvitra.shimi.comn.basic.ReactiveData
import com.jalvitra.shimi.comn.bean.beans.FreeGiftInfo

object FreeGiftLiveDataFactory : () -> MutableLiveData<ReactiveData<FreeGiftInfo>> {
    override fun invoke(): MutableLiveData<ReactiveData<FreeGiftInfo>> = MutableLiveData()
}
