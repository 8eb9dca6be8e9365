/*
 * Invoking this factory gives a new, value-less MutableLiveData<Boolean> every time.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

private val FlagLiveDataD = object : Function0<MutableLiveData<Boolean>> {

    override fun invoke() = MutableLiveData<Boolean>()
}
