/*
 * Returns a new MutableLiveData<Long> per call; its type comes from the declared return type.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

internal object LongLiveData : Function0<MutableLiveData<Long>> {
    override fun invoke(): MutableLiveData<Long> = MutableLiveData()
}
