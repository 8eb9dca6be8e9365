/*
 * Creates a fresh MutableLiveData<Long> with no initial value on every invoke.
 */
package com.jalvitra.shimi.core.ui.message.viewmodel

import androidx.lifecycle.MutableLiveData

private object LongLiveDataFactory : Function0<MutableLiveData<Long>> {
    override fun invoke(): MutableLiveData<Long> = MutableLiveData()
}
