/*
 * Supplies a new, empty MutableLiveData<Int> on each invocation.
 */
package com.jalvitra.shimi.comn.viewmodel

import androidx.lifecycle.MutableLiveData

object CountLiveDataFactory : () -> MutableLiveData<Int> {
    override fun invoke() = MutableLiveData<Int>()
}
