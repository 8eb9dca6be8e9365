/*
 * Creates a fresh, empty MutableLiveData for Throwable values on every call.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

private object ThrowableLiveDataFactory : () -> MutableLiveData<Throwable> {
    override fun invoke(): MutableLiveData<Throwable> = MutableLiveData()
}
