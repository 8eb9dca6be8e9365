/*
 * Every invoke returns a fresh MutableLiveData<Any>, initially holding no value.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

private val ObjectLiveData = object : Function0<MutableLiveData<Any>> {

    override fun invoke() = MutableLiveData<Any>()
}
