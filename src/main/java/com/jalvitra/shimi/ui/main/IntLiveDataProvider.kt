/*
 * Factory producing a fresh, empty MutableLiveData<Int> on each invocation.
 */
package com.jalvitra.shimi.ui.main

import androidx.lifecycle.MutableLiveData

private object IntLiveDataProvider : () -> MutableLiveData<Int> {
    override fun invoke(): MutableLiveData<Int> = MutableLiveData()
}
