/*
 * Zero-argument factory that yields a new MutableLiveData of Boolean, unset at creation.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

private object ShowStateLiveDataFactory : Function0<MutableLiveData<Boolean>> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData()
}
