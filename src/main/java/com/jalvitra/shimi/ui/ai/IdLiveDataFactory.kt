/*
 * Builds a new, empty MutableLiveData of Long values on each invocation.
 */
package com.jalvitra.shimi.ui.ai

import androidx.lifecycle.MutableLiveData

object IdLiveDataFactory : () -> MutableLiveData<Long> {
    override fun invoke(): MutableLiveData<Long> = MutableLiveData()
}
