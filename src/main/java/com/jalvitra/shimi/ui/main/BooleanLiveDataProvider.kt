/*
 * Factory producing a fresh, empty MutableLiveData<Boolean> on each invocation.
 */
package com.jalvitra.shimi.ui.main

import androidx.lifecycle.MutableLiveData

internal object BooleanLiveDataProvider : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
