package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

// Фабрика пустого MutableLiveData.
internal object BooleanLiveDataFactory : () -> MutableLiveData<Boolean> {
    /**
     * No initial value, so observers get nothing until the first assignment.
     */
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
