/*
 * Creates a new Boolean MutableLiveData with no initial value on each invocation.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData

internal object LoadingLiveDataFactory : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData<Boolean>()
}
