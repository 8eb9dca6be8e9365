/*
 * Each invoke yields a new MutableLiveData<Boolean> with no value set.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

private val FlagLiveDataA = object : Function0<MutableLiveData<Boolean>> {

    override fun invoke() = MutableLiveData<Boolean>()
}
