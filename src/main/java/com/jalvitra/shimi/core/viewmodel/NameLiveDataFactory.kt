/*
 * Returns a new, empty nullable-String LiveData each time it is invoked.
 */
package com.jalvitra.shimi.core.viewmodel

import androidx.lifecycle.MutableLiveData

internal object NameLiveDataFactory : () -> MutableLiveData<String?> {
    override fun invoke(): MutableLiveData<String?> = MutableLiveData()
}
