/*
 * Each invoke yields a new MutableLiveData<Long> with no value set.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData

private val LongLiveData = object : Function0<MutableLiveData<Long>> {

    override fun invoke() = MutableLiveData<Long>()
}
