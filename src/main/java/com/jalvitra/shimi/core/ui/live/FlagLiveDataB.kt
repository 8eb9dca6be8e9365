/*
 * Every invoke returns a fresh MutableLiveData<Boolean> that starts with no value.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

private val FlagLiveDataB = object : Function0<MutableLiveData<Boolean>> {

    override fun invoke() = MutableLiveData<Boolean>()
}
