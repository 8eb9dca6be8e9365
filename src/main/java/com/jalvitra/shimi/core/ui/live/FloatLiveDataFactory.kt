/*
 * Zero-argument factory that returns a new MutableLiveData of Float, unset until written.
 */
package com.jalvitra.shimi.core.ui.live

import androidx.lifecycle.MutableLiveData
import kotlin.jvm.functions.Function0

private object FloatLiveDataFactory : Function0<MutableLiveData<Float>> {
    override fun invoke(): MutableLiveData<Float> = MutableLiveData()
}
