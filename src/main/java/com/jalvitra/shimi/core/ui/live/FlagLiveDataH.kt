/*
 * Invoking returns a new MutableLiveData<Boolean> each time, with no value set.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

private val FlagLiveDataH = object : Function0<MutableLiveData<Boolean>> {

    override fun invoke() = MutableLiveData<Boolean>()
}
