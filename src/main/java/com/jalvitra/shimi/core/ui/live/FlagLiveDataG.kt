/*
 * Each invoke yields its own MutableLiveData<Boolean>, starting with no value.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

private val FlagLiveDataG = object : Function0<MutableLiveData<Boolean>> {

    override fun invoke() = MutableLiveData<Boolean>()
}
