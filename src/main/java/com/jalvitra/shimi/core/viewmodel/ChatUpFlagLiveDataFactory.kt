/*
 * Creates a new, empty Boolean LiveData each time this factory function is invoked.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData

internal object ChatUpFlagLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
