/*
 * Each invoke returns a fresh MutableLiveData<Int> that holds no value yet.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

private val IntegerLiveData = object : Function0<MutableLiveData<Int>> {

    override fun invoke() = MutableLiveData<Int>()
}
